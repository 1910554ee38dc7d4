/*
 * Part of the server stand-in (started by stub.server.StandIn): the account calls of HuiyouApi
 * (user/, upload, config/) and WeChat's OAuth code-for-token exchange (wechat/).
 */
package stub.server;

import java.util.ArrayList;
import java.util.List;

import stub.server.StandIn.Fail;
import stub.server.StandIn.Raw;
import stub.server.Store.User;

/** Accounts: SMS codes, login and registration, passwords, profile, uploads, config, WeChat's token exchange. */
class Accounts {

    static void routes(StandIn s) {
        final Store st = s.store;

        s.on("POST user/sms-code", r -> {
            String mobile = r.s("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) throw new Fail(1001, "手机号格式不正确");
            Store.Sms sms = new Store.Sms();
            sms.code = String.format("%06d", st.random.nextInt(1000000));
            sms.expiry = System.currentTimeMillis() + 5 * 60000;
            st.inbox.put(mobile, sms);
            return null;
        });

        // The SMS login screen sends its code as the password; a first SMS login makes the account.
        s.on("POST user/login", r -> {
            User u = st.userByMobile(r.s("mobile"));
            boolean byPassword = u != null && !u.password.isEmpty() && u.password.equals(r.s("password"));
            if (!byPassword && !st.useCode(r.s("mobile"), r.s("password"))) throw new Fail(1002, "验证码或密码错误");
            if (u == null) u = st.newUser(r.s("mobile"));
            return st.info(u, st.newToken(u));
        });

        s.on("POST user/register", r -> {
            String mobile = r.s("mobile");
            if (st.userByMobile(mobile) != null) throw new Fail(1021, "该手机号已注册");
            if (r.s("password") == null || r.s("password").length() < 6) throw new Fail(1003, "密码至少6位");
            if (!st.useCode(mobile, r.s("code"))) throw new Fail(1004, "验证码错误或已过期");
            User u = st.newUser(mobile);
            u.password = r.s("password");
            // The invite page registers with its inviter's id.
            if (st.users.containsKey(r.i("inviterId", 0))) u.inviterId = r.i("inviterId", 0);
            return st.info(u, st.newToken(u));
        });

        s.on("POST user/login-wechat", r -> {
            String openId = r.s("openId");
            if (openId == null || !openId.equals(st.wxTokens.get(r.s("accessToken")))) throw new Fail(1005, "微信授权已失效，请重新授权");
            User u = null;
            for (User x : st.users.values()) if (openId.equals(x.wxOpenId)) u = x;
            if (u == null) {
                u = st.newUser(null);
                u.wxOpenId = openId;
                u.nickname = st.wxTokens.getOrDefault(openId + "#name", "微信用户");
            }
            return st.info(u, st.newToken(u));
        });

        s.on("POST user/bind-mobile", r -> {
            User u = r.user("userId");
            User other = st.userByMobile(r.s("mobile"));
            if (other != null && other != u) throw new Fail(1006, "该手机号已绑定其他账号");
            if (!st.useCode(r.s("mobile"), r.s("code"))) throw new Fail(1004, "验证码错误或已过期");
            u.mobile = r.s("mobile");
            return u.mobile;
        });

        // (mobile, SMS code, new password) or (old password, new, repeat).
        s.on("POST user/password", r -> {
            User u = r.user("userId");
            String a = r.s("a"), b = r.s("b"), c = r.s("c");
            if (u.mobile.equals(a) && st.useCode(a, b) && c != null && c.length() >= 6) {
                u.password = c;
            } else if (!u.password.isEmpty() && u.password.equals(a) && b != null && b.length() >= 6 && b.equals(c)) {
                u.password = b;
            } else {
                throw new Fail(1007, "原密码或验证码错误");
            }
            return null;
        });

        s.on("POST user/password-reset", r -> {
            User u = st.userByMobile(r.s("mobile"));
            if (u == null) throw new Fail(1008, "该手机号未注册");
            String p = r.s("password");
            if (p == null || p.length() < 6 || !p.equals(r.s("confirm"))) throw new Fail(1009, "两次输入的密码不一致");
            if (!st.useCode(r.s("mobile"), r.s("code"))) throw new Fail(1004, "验证码错误或已过期");
            u.password = p;
            return null;
        });

        s.on("POST user/logout", r -> {
            User u = r.user("uid");
            st.sessions.values().removeIf(id -> id == u.id);
            return null;
        });

        s.on("GET user/info", r -> st.info(r.user("uid"), r.header("token")));

        s.on("POST user/profile", r -> {
            User u = r.user("userId");
            if (r.s("nickname") != null) u.nickname = r.s("nickname");
            if (r.s("headImage") != null) u.headImage = r.s("headImage");
            return null;
        });

        // Stored under dir/; the names come back in order and are served under img/.
        s.on("POST upload", r -> {
            r.user(null);
            if (r.files.isEmpty()) throw new Fail(1010, "没有上传文件");
            List<String> names = new ArrayList<>();
            for (Store.Upload f : r.files) {
                String ext = f.name.contains(".") ? f.name.substring(f.name.lastIndexOf('.')) : ".png";
                f.name = (r.s("dir") == null ? "file" : r.s("dir")) + "/" + st.next() + ext;
                st.uploads.put(f.name, f);
                names.add(f.name);
            }
            return names;
        });

        s.on("GET user/share-url", r -> r.base() + "inviteRegister/index.html?id=" + r.user("userId").id);

        s.on("GET config/list", r -> st.seed.configs);

        s.on("POST config/channel", r -> {
            st.channels.add(r.s("channel") == null ? "" : r.s("channel"));
            return r.s("channel");
        });

        // WeChat's OAuth: a code the stand-in handed out (StandIn.wechatCode) buys one access token.
        s.on("GET wechat/sns/oauth2/access_token", r -> {
            String wxUser = st.wxCodes.remove(String.valueOf(r.s("code")));
            if (wxUser == null) return Raw.json(Store.map("errcode", 40029, "errmsg", "invalid code"));
            String openId = "o" + Integer.toHexString((r.s("appid") + "/" + wxUser).hashCode());
            String token = "at" + Long.toHexString(st.random.nextLong());
            st.wxTokens.put(token, openId);
            st.wxTokens.put(openId + "#name", wxUser);
            return Raw.json(Store.map("access_token", token, "expires_in", 7200, "refresh_token", "rt" + Long.toHexString(st.random.nextLong()),
                    "openid", openId, "scope", "snsapi_userinfo", "unionid", openId));
        });
    }
}

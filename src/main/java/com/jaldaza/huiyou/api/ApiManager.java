/*
 * Both accessors return ApiClient's one cached service, so callers share its client and login
 * headers.
 */
package com.jaldaza.huiyou.api;

/**
 * Same service as ApiClient; both accessors hand on to ApiClient.getInstance().
 */
public class ApiManager {

    public static HuiyouApi getInstance() {
        return ApiClient.getInstance();
    }

    public static HuiyouApi getApi() {
        return ApiClient.getInstance();
    }
}

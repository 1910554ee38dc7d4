// Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata.TDAccount), which no
// registry serves. Only the account type the app passes to TCAgent.onLogin is declared.
package com.tendcloud.tenddata;

public final class TDAccount {

    private TDAccount() {
    }

    public enum AccountType {
        /**
         * Only REGISTERED is declared; the SDK's enum has further account types.
         */
        REGISTERED
    }
}

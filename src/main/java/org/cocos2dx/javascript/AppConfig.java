/*
 * Holds the app's build settings as static getters, so callers read server hosts, identifiers and
 * version values from one place. Most getters return constants; only the app name and the channel
 * are looked up when called.
 */
package org.cocos2dx.javascript;

import org.cocos2dx.javascript.wrapper.BaseApplication;

import sdk.base.channel.ChannelUtil;

public class AppConfig {
    /**
     * Reads the string resource through BaseApplication.Instance, so it can only be called after
     * that instance is set.
     */
    public static String appName() {
        return BaseApplication.Instance.getString(com.fff.fff.R.string.app_name);
    }

    /**
     * Constant false, so code that branches on it never takes the debug path in this build.
     */
    public static boolean isDebug() {
        return false;
    }

    public static boolean isGpChannel() {
        return false;
    }

    public static String referUrl() {
        return "https://www.gameapp.example/";
    }

    public static String gameHttpServerUrl() {
        return "https://gs.gameapp.example";
    }

    public static String gameWebSocketServerUrl() {
        return "ws://ws.gameapp.example";
    }

    public static String activationHost() {
        return "https://api.gameapp.example";
    }

    public static String gamePayWalletServerUrl() {
        return "https://api.99wallets.com/api/wallet";
    }

    public static String gameCenterServerUrl() {
        return "https://gc.gameapp.example";
    }

    public static String analysisHost() {
        return "https://l.gameapp.example";
    }

    /**
     * Returned without a leading slash and kept separate from analysisHost.
     */
    public static String analysisPath() {
        return "api/log/addlogs";
    }

    public static String feedbackUrl() {
        return "https://us.gameapp.example";
    }

    /**
     * Ends with a question mark, so query parameters can follow it directly.
     */
    public static String referPreloadResUrl() {
        return "https://p.gameapp.example/update/get?";
    }

    public static String gamePrivacyPolicyUrl() {
        return "https://docs.google.com/document/d/privacy-policy-document/edit?usp=sharing";
    }

    public static String gameTeamsOfServiceUrl() {
        return "https://docs.google.com/document/d/terms-of-service-document/edit?usp=sharing";
    }

    public static String gameHotUpdateDistributionFileUrl() {
        return "https://res.gameapp-cdn.example/outer/res/apk/gameapp/distribution.json";
    }

    public static String gameShareSystemUrl() {
        return "";
    }

    public static String gameShareSystemApkShareChannel() {
        return "";
    }

    public static String anm() {
        return "vgame";
    }

    public static String subanm() {
        return "teenpatticlan";
    }

    /**
     * Both version values are constants here; nothing reads them from the installed package.
     */
    public static int versionCode() {
        return 10101007;
    }

    public static String versionName() {
        return "1.1.1.7";
    }

    public static String packageName() {
        return "com.teenpatti.clan.card";
    }

    /**
     * Unlike the other values, this is resolved by ChannelUtil on every call.
     */
    public static String channel() {
        return ChannelUtil.getChannel();
    }

    public static String skin() {
        return "TeenPattiClan";
    }

    public static String flavor() {
        return "teenPattiClanCard";
    }
}

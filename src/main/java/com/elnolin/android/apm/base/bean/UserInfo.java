package com.elnolin.android.apm.base.bean;

import y6.ApmSdk;

/**
 * description: 用户信息
 */
public final class UserInfo {

    /** 用户Id */
    public static final String KEY_USER_ID = "user_id";

    /** 实体Id */
    public static final String KEY_ENTITY_ID = "entity_id";

    /** 手机号码 */
    public static final String KEY_MOBILE = "mobile";

    /** 门店号 */
    public static final String KEY_SHOP_CODE = "shop_code";

    private static String userId;

    private static String entityId;

    private static String mobile;

    private static String shopCode;

    /**
     * The private constructor keeps this the only instance.
     */
    public static final UserInfo INSTANCE = new UserInfo();

    private UserInfo() {
    }

    public final String getUserId() {
        // Each getter reads ApmSdk.instance at call time, so the result follows the current value
        // there and nothing is kept in this class.
        return ApmSdk.instance.getUserId();
    }

    public final String getEntityId() {
        return ApmSdk.instance.getEntityId();
    }

    public final String getMobile() {
        return ApmSdk.instance.getMobile();
    }

    public final String getShopCode() {
        return ApmSdk.instance.getShopCode();
    }

    @Override
    public String toString() {
        // Shop code is not included in this text.
        return "UserInfo:{" +
                "userId=" + getUserId() +
                ",entityId=" + getEntityId() +
                ",mobile=" + getMobile() +
                '}';
    }
}

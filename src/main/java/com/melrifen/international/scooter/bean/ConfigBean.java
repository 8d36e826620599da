/*
 * Holds configuration values as plain fields with getters and setters: one top-level object plus
 * six nested static holders, named About, ThirdLogin, StartPage, Share, ScalesBusiness and
 * RopeSkipConfig. No accessor validates, copies or derives anything. Each getter returns the
 * stored field and each setter replaces it. No code here creates the nested holders, so each one
 * stays null until something sets it, and callers must check before reading through getAbout(),
 * getShare() and the rest. Fields that are never set keep Java defaults: null for references and
 * false for the primitive booleans.
 */
package com.melrifen.international.scooter.bean;

/**
 * Top-level data is eight Strings and one boolean; the six remaining fields point to the nested
 * holders.
 */
public class ConfigBean {


    //开发类型
    private String developType;
    /**
     * loginType, themeColor, userAgreement and privacyPolicy are stored as raw strings; no colour
     * parsing, format or address check happens here.
     */
    private String loginType;
    private String themeColor;
    private String userAgreement;
    private String privacyPolicy;
    //设备类型
    private String equipmentType;
    //开关锁是否需要蓝牙,默认false;true-开关锁需要蓝牙。
    private boolean hasDeviceLock;
    /**
     * Each of these six holders is null until its setter is called, so getAbout().getMailCompany()
     * throws NullPointerException on a bean whose about was never set.
     */
    private AboutBean about;
    private ThirdLoginBean thirdLogin;
    private StartPageBean startPage;
    private ShareBean share;
    private ScalesBusinessBean scalesBusiness;
    private RopeSkipConfigBean ropeSkipConfig;

    /**
     * Each top-level getter below returns its field directly and each setter overwrites it with no
     * check, so passing null to a setter is allowed.
     */
    public String getDevelopType() {
        return developType;
    }

    public void setDevelopType(String developType) {
        this.developType = developType;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    public String getUserAgreement() {
        return userAgreement;
    }

    public void setUserAgreement(String userAgreement) {
        this.userAgreement = userAgreement;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public void setPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }

    public String getEquipmentType() {
        return equipmentType;
    }

    public void setEquipmentType(String equipmentType) {
        this.equipmentType = equipmentType;
    }

    /**
     * The is prefix on a boolean getter makes JavaBeans introspection report the property as
     * hasDeviceLock, matching the field name.
     */
    public boolean isHasDeviceLock() {
        return hasDeviceLock;
    }

    public void setHasDeviceLock(boolean hasDeviceLock) {
        this.hasDeviceLock = hasDeviceLock;
    }

    /**
     * Returns the stored reference itself, so changes made through the returned object show up in
     * this bean.
     */
    public AboutBean getAbout() {
        return about;
    }

    /**
     * Replaces the reference; passing null clears it.
     */
    public void setAbout(AboutBean about) {
        this.about = about;
    }

    public ThirdLoginBean getThirdLogin() {
        return thirdLogin;
    }

    public void setThirdLogin(ThirdLoginBean thirdLogin) {
        this.thirdLogin = thirdLogin;
    }

    public StartPageBean getStartPage() {
        return startPage;
    }

    public void setStartPage(StartPageBean startPage) {
        this.startPage = startPage;
    }

    public ShareBean getShare() {
        return share;
    }

    public void setShare(ShareBean share) {
        this.share = share;
    }

    public ScalesBusinessBean getScalesBusiness() {
        return scalesBusiness;
    }

    public void setScalesBusiness(ScalesBusinessBean scalesBusiness) {
        this.scalesBusiness = scalesBusiness;
    }

    public RopeSkipConfigBean getRopeSkipConfig() {
        return ropeSkipConfig;
    }

    public void setRopeSkipConfig(RopeSkipConfigBean ropeSkipConfig) {
        this.ropeSkipConfig = ropeSkipConfig;
    }

    /**
     * Three company strings plus a help and feedback switch and its type; the switch is false
     * unless set.
     */
    public static class AboutBean {
        private String helpFeedbackType;// 弹窗类型
        /**
         * openHelpFeedback and helpFeedbackType are independent fields; nothing here requires a
         * type when the switch is true.
         */
        private boolean openHelpFeedback;
        private String equipmentCompany;
        private String developmentCompany;
        private String mailCompany;
        /**
         * helpFeedbackType is returned verbatim; no set of allowed values is enforced here.
         */
        public String getHelpFeedbackType() {
            return helpFeedbackType;
        }
        public void setHelpFeedbackType(String helpFeedbackType) {
            this.helpFeedbackType = helpFeedbackType;
        }
        public boolean isOpenHelpFeedback() {
            return openHelpFeedback;
        }

        public void setOpenHelpFeedback(boolean openHelpFeedback) {
            this.openHelpFeedback = openHelpFeedback;
        }

        public String getDevelopmentCompany() {
            return developmentCompany;
        }

        public void setDevelopmentCompany(String developmentCompany) {
            this.developmentCompany = developmentCompany;
        }

        public String getEquipmentCompany() {
            return equipmentCompany;
        }

        public void setEquipmentCompany(String equipmentCompany) {
            this.equipmentCompany = equipmentCompany;
        }

        public String getMailCompany() {
            return mailCompany;
        }


        public void setMailCompany(String mailCompany) {
            this.mailCompany = mailCompany;
        }

    }

    /**
     * Pairs a boolean switch with an identifier for each of three providers; the switches default
     * to false, so a bean with nothing set reports every provider off.
     */
    public static class ThirdLoginBean {
        private boolean weChatLogin;
        private String weChatId;
        private boolean faceBookLogin;
        private String faceBookId;
        private boolean appleLogin;
        /**
         * appleId is typed Object, unlike weChatId and faceBookId, so it can hold any value, and
         * callers must check or cast its type before using it as text.
         */
        private Object appleId;

        public boolean isWeChatLogin() {
            return weChatLogin;
        }

        public void setWeChatLogin(boolean weChatLogin) {
            this.weChatLogin = weChatLogin;
        }

        public String getWeChatId() {
            return weChatId;
        }

        public void setWeChatId(String weChatId) {
            this.weChatId = weChatId;
        }

        public boolean isFaceBookLogin() {
            return faceBookLogin;
        }

        public void setFaceBookLogin(boolean faceBookLogin) {
            this.faceBookLogin = faceBookLogin;
        }

        public String getFaceBookId() {
            return faceBookId;
        }

        public void setFaceBookId(String faceBookId) {
            this.faceBookId = faceBookId;
        }

        public boolean isAppleLogin() {
            return appleLogin;
        }

        public void setAppleLogin(boolean appleLogin) {
            this.appleLogin = appleLogin;
        }

        /**
         * Returns whatever was stored, with no conversion to String.
         */
        public Object getAppleId() {
            return appleId;
        }

        public void setAppleId(Object appleId) {
            this.appleId = appleId;
        }
    }

    /**
     * iconUrl and jumpUrl are stored as given and are independent; either may be null or empty
     * without affecting the other.
     */
    public static class StartPageBean {
        private String iconUrl;
        private String jumpUrl;

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }
    }

    /**
     * Share text, a QR code address and two per-channel switches that default to false.
     */
    public static class ShareBean {
        private String title;
        private String subTitle;
        private String urlQRCodeUrl;
        private boolean weChatShare;
        private boolean faceBookShare;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getUrlQRCodeUrl() {
            return urlQRCodeUrl;
        }

        public void setUrlQRCodeUrl(String urlQRCodeUrl) {
            this.urlQRCodeUrl = urlQRCodeUrl;
        }

        public boolean isWeChatShare() {
            return weChatShare;
        }

        public void setWeChatShare(boolean weChatShare) {
            this.weChatShare = weChatShare;
        }

        public boolean isFaceBookShare() {
            return faceBookShare;
        }

        public void setFaceBookShare(boolean faceBookShare) {
            this.faceBookShare = faceBookShare;
        }
    }

    /**
     * Holds a single switch, false by default.
     */
    public static class ScalesBusinessBean {
        private boolean openIndicatorDetails;

        /**
         * Reports false for a bean where setOpenIndicatorDetails was never called.
         */
        public boolean isOpenIndicatorDetails() {
            return openIndicatorDetails;
        }

        public void setOpenIndicatorDetails(boolean openIndicatorDetails) {
            this.openIndicatorDetails = openIndicatorDetails;
        }
    }

    /**
     * All six fields are references, so each starts out null, including the ranking switch.
     */
    public static class RopeSkipConfigBean {

        /**
         * openRanking is a Boolean wrapper, not a boolean, so it has three states: null when never
         * set, true or false; unboxing it, as in if (bean.getOpenRanking()), throws
         * NullPointerException when it is null.
         */
        private Boolean openRanking;
        private String rules;
        /**
         * ropeSkipMPAppId and ropeSkipMpGhOriId differ in the case of MP and Mp, and their
         * accessors copy each spelling, so code must use the exact names.
         */
        private String ropeSkipMPAppId;
        private String ropeSkipMpGhOriId;
        private String h5RopeActivityUrl;
        private String equipInstructions;
        /**
         * Returns the wrapper unchanged, possibly null; Boolean.TRUE.equals(getOpenRanking())
         * treats null as false without risking unboxing.
         */
        public Boolean getOpenRanking() {
            return openRanking;
        }
        /**
         * Accepts null, which puts the field back in its unset state.
         */
        public void setOpenRanking(Boolean openRanking) {
            this.openRanking = openRanking;
        }

        public String getRules() {
            return rules;
        }

        public void setRules(String rules) {
            this.rules = rules;
        }

        public String getRopeSkipMPAppId() {
            return ropeSkipMPAppId;
        }

        public void setRopeSkipMPAppId(String ropeSkipMPAppId) {
            this.ropeSkipMPAppId = ropeSkipMPAppId;
        }

        public String getRopeSkipMpGhOriId() {
            return ropeSkipMpGhOriId;
        }

        public void setRopeSkipMpGhOriId(String ropeSkipMpGhOriId) {
            this.ropeSkipMpGhOriId = ropeSkipMpGhOriId;
        }

        public String getH5RopeActivityUrl() {
            return h5RopeActivityUrl;
        }

        public void setH5RopeActivityUrl(String h5RopeActivityUrl) {
            this.h5RopeActivityUrl = h5RopeActivityUrl;
        }

        /**
         * Like the other strings here, equipInstructions is returned exactly as stored.
         */
        public String getEquipInstructions() {
            return equipInstructions;
        }

        public void setEquipInstructions(String equipInstructions) {
            this.equipInstructions = equipInstructions;
        }
    }
}

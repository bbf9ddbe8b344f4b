/*
 * Holds the string keys shared with the script side: the event names that LibAgent's dispatch
 * switches on, the common message keys, the login result fields and the switch flags that
 * initSwitch fills. Each constant's value equals its own name, so a message from script must use
 * exactly these spellings.
 */
package com.org.lib;

public final class Define {

    /**
     * Values of the eventName field. A name outside this set is ignored by the dispatcher.
     */
    public static class EventName {
        public static final String checkPermission = "checkPermission";
        public static final String init = "init";
        public static final String initAD = "initAD";
        public static final String initSwitch = "initSwitch";
        public static final String install = "install";
        public static final String login = "login";
        public static final String openAD = "openAD";
        public static final String recharge = "recharge";
        public static final String submit = "submit";
        public static final String xCopy = "xCopy";
    }

    public static class EventKeys {
        public static final String code = "code";
        public static final String eventId = "eventId";
        public static final String eventName = "eventName";
    }

    public static class LoginKeys {
        public static final String openId = "openId";
        public static final String serverSign = "serverSign";
        public static final String timestamp = "timestamp";
        public static final String userType = "userType";
    }

    public static class Switchs {
        public static final String defaultFrame = "defaultFrame";
        public static final String msgCheck = "msgCheck";
        public static final String vibrateOpen = "vibrateOpen";
        public static final String vibrateShow = "vibrateShow";
    }
}

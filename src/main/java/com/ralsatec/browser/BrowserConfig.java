/*
 * Builds a browser configuration from a JSON object: a name, web id, URL, status and an optional
 * list of buttons. Each button has a screen corner, an action type and an icon string. fromJson is
 * the only code here that reads JSON. It turns the numeric pos and type codes into the Position
 * and ButtonType enums through their fromValue lookups. The rest is plain getters and setters.
 */
package com.ralsatec.browser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrowserConfig {
    private String name;
    private String webId;
    private String url;
    private int status;
    /**
     * Starts as an empty list, so a config without a bts array reports no buttons rather than
     * null, until setButtons replaces it.
     */
    private List<Button> buttons = new ArrayList<>();

    /**
     * Only url is required: getString throws JSONException when it is missing. For an absent name,
     * wId or uStat, optString gives an empty string and optInt gives 0.
     */
    public static BrowserConfig fromJson(JSONObject json) throws JSONException {
        BrowserConfig config = new BrowserConfig();
        config.name = json.optString("name");
        config.webId = json.optString("wId");
        config.url = json.getString("url");
        config.status = json.optInt("uStat");

        // optJSONArray returns null when bts is absent or is not an array, so the loop is skipped.
        // An element that is not an object makes getJSONObject throw.
        JSONArray btsArray = json.optJSONArray("bts");
        if (btsArray != null) {
            for (int i = 0; i < btsArray.length(); i++) {
                JSONObject btsJson = btsArray.getJSONObject(i);
                Button button = new Button();
                // A missing pos or type defaults to -1, which no fromValue case matches, so the
                // button gets a null position or type. For example, pos 3 with no type yields
                // RightBottom and a null type.
                button.setPosition(Position.fromValue(btsJson.optInt("pos", -1)));
                button.setType(ButtonType.fromValue(btsJson.optInt("type", -1)));
                button.setIcon(btsJson.optString("icon"));
                config.buttons.add(button);
            }
        }

        return config;
    }

    public static class Button {
        private Position position;
        private String icon;
        private ButtonType type;

        public ButtonType getType() {
            return type;
        }

        public Position getPosition() {
            return position;
        }

        public String getIcon() {
            return icon;
        }

        public void setType(ButtonType type) {
            this.type = type;
        }

        public void setPosition(Position position) {
            this.position = position;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }

    public List<Button> getButtons() {
        return buttons;
    }

    public String getWebId() {
        return webId;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public void setButtons(List<Button> buttons) {
        this.buttons = buttons;
    }

    public void setWebId(String webId) {
        this.webId = webId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public enum Position {
        /**
         * 左上角
         */
        LeftTop(1),
        /**
         * 左下角
         */
        LeftBottom(4),
        /**
         * 右上角
         */
        RightTop(2),
        /**
         * 右下角
         */
        RightBottom(3);

        public int value;
        Position(int value) {
            this.value = value;
        }

        /**
         * Maps by number, not by declaration order: 1 is LeftTop, 2 RightTop, 3 RightBottom and 4
         * LeftBottom. Any other value returns null.
         */
        public static Position fromValue(int type) {
            switch (type) {
                case 1:
                    return Position.LeftTop;
                case 2:
                    return Position.RightTop;
                case 3:
                    return Position.RightBottom;
                case 4:
                    return Position.LeftBottom;
            }

            return null;
        }
    }

    public enum ButtonType {
        /**
         * 后退
         */
        GoBack(2),
        /**
         * 关闭
         */
        Close(0),
        /**
         * 分享
         */
        Share(4),
        /**
         * 刷新
         */
        Refresh(3),
        /**
         * 前进
         */
        GoForward(1);

        public int value;
        ButtonType(int value) {
            this.value = value;
        }

        /**
         * Maps 0 to Close, 1 to GoForward, 2 to GoBack, 3 to Refresh and 4 to Share. Any other
         * value, including the -1 default used by fromJson, returns null.
         */
        public static ButtonType fromValue(int type) {
            switch (type) {
                case 0:
                    return ButtonType.Close;
                case 1:
                    return ButtonType.GoForward;
                case 2:
                    return ButtonType.GoBack;
                case 3:
                    return ButtonType.Refresh;
                case 4:
                    return ButtonType.Share;
            }

            return null;
        }
    }
}

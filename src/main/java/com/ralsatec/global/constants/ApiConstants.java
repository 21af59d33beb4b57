package com.ralsatec.global.constants;

import com.ralsatec.global.SDKManager;
import com.ralsatec.global.serverselect.ServerInfo;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Endpoints of the account/payment server. Every URL starts with the server address: the host
 * that last answered (saveHost) or else the first configured server address.
 */
public class ApiConstants {

    /**
     * The host that last answered a request, kept for the rest of the process.
     */
    private static volatile String savedHost;

    private static String getServerAddress() {
        if (savedHost != null) {
            return savedHost;
        }
        return SDKManager.getConfig().getUrlServer()[0];
    }

    public static void saveHost(String host) {
        savedHost = host;
    }

    /**
     * Each configured server address paired with the host of the direct address, which a request
     * falls back to when the server name cannot be resolved. Without a direct address the list is
     * empty.
     */
    public static List<ServerInfo> getServerUrls() {
        List<ServerInfo> servers = new ArrayList<ServerInfo>();
        String direct = SDKManager.getConfig().getDirectAddress();
        String[] addresses = SDKManager.getConfig().getUrlServer();
        if (direct == null || direct.isEmpty()) {
            return servers;
        }
        try {
            String directHost = new URL(direct).getHost();
            for (String address : addresses) {
                ServerInfo info = new ServerInfo();
                info.setUrl(address);
                info.setHost(directHost);
                servers.add(info);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return servers;
    }

    public enum ApiUrls {
        INIT("/overseas/init"),
        THIRD_LOGIN("/overseas/login/third"),
        CHECK_REG("/overseas/login/check"),
        ACCOUNT_PSD_LOGIN("/overseas/login/account"),
        UN_NAME_LOGIN("/overseas/login/suid"),
        SET_PWD("/overseas/account/password"),
        UN_CANCELLATION("/overseas/account/uncancel"),
        THIRD_BIND("/overseas/bind/third"),
        QUERY_BIND("/overseas/bind/query"),
        PAY_TYPE_LIST("/overseas/order/paytypes"),
        PAY_ORDER("/overseas/order/google"),
        PAY_ORDER_HMS("/overseas/order/hms"),
        PAY_ORDER_VIVO("/overseas/order/vivo"),
        PAY_ORDER_OPPO("/overseas/order/oppo"),
        PAY_ORDER_ONE_STORE("/overseas/order/onestore"),
        PAY_ORDER_BAZAAR("/overseas/order/bazaar"),
        PAY_ORDER_MYCARD("/overseas/order/mycard"),
        NOTIFY_ORDER("/overseas/order/notify"),
        UPLOAD_LOG("/overseas/log/upload");

        private final String path;

        ApiUrls(String path) {
            this.path = path;
        }

        public String getUrl() {
            return getServerAddress() + path;
        }
    }

    public enum Api {
        TOURIST_BIND("/overseas/bind/tourist");

        private final String path;

        Api(String path) {
            this.path = path;
        }

        public String getUrl() {
            return getServerAddress() + path;
        }
    }
}

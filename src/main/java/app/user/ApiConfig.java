/*
 * Builds the server's addresses once, when the class is first loaded, by appending paths to the
 * server_url resource. Many fields name the same request endpoint, so callers using different
 * fields still post to one address.
 */
package app.user;

import com.lanmedex.almedan.R;
import com.lanmedex.followapp_core.adapter.AppController;

/**
 * The school server's addresses. All of them derive from the one setting R.string.server_url.
 */
public class ApiConfig {

    /**
     * Read during class initialization, so AppController's instance must exist before any field
     * here is first used; the value is joined with no separator, so it must end in a slash.
     */
    public static final String server = AppController.getInstance().getString(R.string.server_url);

    public static final String baseUrl = server + "api/request";
    public static final String requestUrl = baseUrl;
    public static final String listUrl = baseUrl;
    public static final String ackUrl = baseUrl;
    public static final String apiUrl = baseUrl;
    public static final String API_URL = baseUrl;
    public static final String notesUrl = baseUrl;
    public static final String noteReadUrl = baseUrl;
    public static final String chatListUrl = baseUrl;
    public static final String loginUrl = server + "api/login";
    public static final String LOGIN_URL = loginUrl;
    public static final String sendChatUrl = server + "api/chat";
    public static final String regIdUrl = server + "api/token";
    /**
     * News images and PDFs share this files base.
     */
    public static final String imageBaseUrl = server + "files/";
    public static final String newsImageBaseUrl = imageBaseUrl;
    public static final String pdfBaseUrl = imageBaseUrl;
    public static final String start = server;
}

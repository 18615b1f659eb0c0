/*
 * Wraps the account and billing HTTP APIs in one process-wide singleton, built with Retrofit over
 * OkHttp. Each public call builds a flat string map and sends it asynchronously through send. send
 * turns the ApiResponse into a code, a message and data, and posts them to the main looper before
 * any listener runs. init must come first: it stores the application context used when saving
 * sessions and the ids that later requests carry. sessionAnswer sets the current session whose id
 * bindPhone, getRealAuth, logout, verifyRealName and enterGame send.
 */
package com.ld.sdk.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ld.sdk.LdInfo;
import com.ld.sdk.account.api.AccountFileSystem;
import com.ld.sdk.account.api.result.ApiResponse;
import com.ld.sdk.account.api.result.InitResult;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ld.sdk.account.listener.LoginListener;
import com.ld.sdk.account.listener.RequestListener;
import com.ld.sdk.common.http.RequestInterceptor;
import com.ld.sdk.common.http.RetryInterceptor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The account core: talks to the account server (its address is the setting ld.account.url),
 * keeps the game's ids, the init answer and the signed-in session. Answers reach the listeners on
 * the main thread.
 */
public class AccountApiImpl {

    /**
     * The one success code; any other code, from the server or from send, is treated by callers as
     * a failure.
     */
    public static final int CODE_OK = 1000;
    /** A failed call or an empty answer: one of the codes (1001-1004) the views show as an error. */
    public static final int CODE_NETWORK = 1001;

    private static AccountApiImpl instance;

    /**
     * The application context from init; sessionAnswer needs it to save a user, so it must be set
     * before any login.
     */
    private Context context;
    private String gameId;
    private String channelId;
    private String sunChannelId;
    private InitResult initResult;
    private Session curSession;
    /**
     * The last real-name state heard; logout clears it, and a CODE_OK verify sets it.
     */
    private boolean realAuth;
    /**
     * Both services are built on first use, one per base URL. The system property is read only at
     * that moment, so changing it later has no effect.
     */
    private AccountService service;
    private AccountService payService;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Every endpoint is a POST with the map as a JSON body through Gson, and every answer is
     * decoded into the ApiResponse envelope.
     */
    interface AccountService {
        @POST("account/init")
        Call<ApiResponse<InitResult>> init(@Body Map<String, String> params);

        @POST("account/login")
        Call<ApiResponse<Session>> login(@Body Map<String, String> params);

        @POST("account/codeLogin")
        Call<ApiResponse<Session>> codeLogin(@Body Map<String, String> params);

        @POST("account/sendCode")
        Call<ApiResponse<Object>> sendCode(@Body Map<String, String> params);

        @POST("account/bindPhone")
        Call<ApiResponse<Object>> bindPhone(@Body Map<String, String> params);

        @POST("account/realAuth")
        Call<ApiResponse<Boolean>> realAuth(@Body Map<String, String> params);

        @POST("account/logout")
        Call<ApiResponse<Object>> logout(@Body Map<String, String> params);

        @POST("account/verify")
        Call<ApiResponse<Object>> verify(@Body Map<String, String> params);

        @POST("account/enterGame")
        Call<ApiResponse<Object>> enterGame(@Body Map<String, String> params);

        @POST("pay/order")
        Call<ApiResponse<Object>> order(@Body Map<String, String> params);
    }

    interface Answer<T> {
        void on(int code, String message, T data);
    }

    public static synchronized AccountApiImpl getInstance() {
        if (instance == null)
            instance = new AccountApiImpl();
        return instance;
    }

    private AccountService service() {
        if (service == null) {
            service = create(System.getProperty("ld.account.url", "https://account.example/"));
        }
        return service;
    }

    /**
     * The billing service's address is the setting ld.pay.url.
     */
    private AccountService payService() {
        if (payService == null) {
            payService = create(System.getProperty("ld.pay.url", "https://pay.example/"));
        }
        return payService;
    }

    private static AccountService create(String baseUrl) {
        // Connect and read each time out after 10 s, and both interceptors run on every request in
        // the order they are added.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new RequestInterceptor())
                .addInterceptor(new RetryInterceptor())
                .build();
        return new Retrofit.Builder().client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(AccountService.class);
    }

    /**
     * Sends the call and hands its answer to the main thread; a failed call answers CODE_NETWORK.
     */
    private <T> void send(Call<ApiResponse<T>> call, final Answer<T> answer) {
        call.enqueue(new Callback<ApiResponse<T>>() {
            @Override
            public void onResponse(Call<ApiResponse<T>> call, Response<ApiResponse<T>> response) {
                // body() is null for a non-2xx status or an empty body, and that becomes
                // CODE_NETWORK with a server-error message.
                final ApiResponse<T> body = response.body();
                // The answer is read on the HTTP thread but delivered on the main thread, so
                // listeners may touch views.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (body == null) {
                            answer.on(CODE_NETWORK, "服务器异常", null);
                        } else {
                            // The server's own code passes through unchanged, so an answer that is
                            // not CODE_OK can still carry data.
                            answer.on(body.code, body.message, body.data);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<ApiResponse<T>> call, Throwable t) {
                // Any failure, whether an IO or a conversion error, gives CODE_NETWORK with a
                // retry message and no data.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        answer.on(CODE_NETWORK, "网络异常，请稍后重试", null);
                    }
                });
            }
        });
    }

    private static Map<String, String> params(String... pairs) {
        Map<String, String> map = new HashMap<>();
        // The pairs alternate key and value. An odd count throws ArrayIndexOutOfBoundsException at
        // the last key, and a repeated key keeps the later value: params("a","1","b","2") gives
        // {a=1, b=2}.
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /**
     * Keeps the ids, then asks the account server for its init answer.
     */
    public void init(Context context, LdInfo info, final RequestListener listener) {
        // Keeps the application context rather than the passed one, so nothing holds the activity.
        this.context = context.getApplicationContext();
        gameId = info.gameId;
        channelId = info.channelId;
        sunChannelId = info.sunChannelId;
        send(service().init(params("gameId", gameId, "channelId", channelId, "sunChannelId", sunChannelId)),
                new Answer<InitResult>() {
                    @Override
                    public void on(int code, String message, InitResult data) {
                        // A failed init keeps the earlier initResult, if there was one.
                        if (code == CODE_OK) {
                            initResult = data;
                        }
                        if (listener != null) {
                            listener.callback(code, message);
                        }
                    }
                });
    }

    public String getGameId() {
        return gameId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getSunChannelId() {
        return sunChannelId;
    }

    /**
     * Null until init's answer arrived.
     */
    public InitResult getInitResult() {
        return initResult;
    }

    /**
     * Null while nobody is signed in.
     */
    public Session getCurSession() {
        return curSession;
    }

    public void login(String userName, final String password, LoginListener listener) {
        // The typed password is captured so that sessionAnswer can store it with the session.
        send(service().login(params("gameId", gameId, "userName", userName, "password", password)),
                sessionAnswer(password, listener));
    }

    public void loginByCode(String phone, String code, LoginListener listener) {
        // No password is passed, so a code-login session is saved with whatever password the
        // server sends, possibly none.
        send(service().codeLogin(params("gameId", gameId, "phone", phone, "code", code)),
                sessionAnswer(null, listener));
    }

    /**
     * A session that comes back becomes the current one and is saved on the device; the password
     * typed is kept with it when the server sends none.
     */
    private Answer<Session> sessionAnswer(final String password, final LoginListener listener) {
        return new Answer<Session>() {
            @Override
            public void on(int code, String message, Session session) {
                // Any answer carrying a session, even one with a code other than CODE_OK, replaces
                // the current session and is saved; the listener still gets the code as it came.
                if (session != null) {
                    // Keeping the typed password lets a later silent login replay the saved
                    // account.
                    if (session.password == null) {
                        session.password = password;
                    }
                    curSession = session;
                    AccountFileSystem.getInstance().saveUser(context, session);
                }
                listener.callback(code, message, session);
            }
        };
    }

    public void sendVerifyCode(String phone, int type, RequestListener listener) {
        send(service().sendCode(params("phone", phone, "type", String.valueOf(type))), requestAnswer(listener));
    }

    public void bindPhone(final AccountInfo accountInfo, RequestListener listener) {
        // Sends the current session id, or an empty one when signed out.
        send(service().bindPhone(params("sessionId", sessionId(), "phone", accountInfo.phone, "code", accountInfo.verifyCode)),
                requestAnswer(listener));
    }

    /**
     * The current session's real-name state as last heard; asks the server again for the next
     * call.
     */
    public boolean getRealAuth() {
        // The value returned comes from an earlier answer. The first call after a login returns
        // false, or the previous value, while the new request is still in flight.
        if (curSession != null) {
            send(service().realAuth(params("sessionId", sessionId())), new Answer<Boolean>() {
                @Override
                public void on(int code, String message, Boolean data) {
                    realAuth = code == CODE_OK && Boolean.TRUE.equals(data);
                }
            });
        }
        return realAuth;
    }

    /**
     * Ends the session here at once and tells the server.
     */
    public void logout() {
        if (curSession != null) {
            send(service().logout(params("sessionId", sessionId())), requestAnswer(null));
        }
        // Cleared before the server answers, so isLogin is false at once; the logout answer is
        // dropped because the listener is null.
        curSession = null;
        realAuth = false;
    }

    /**
     * Real-name check: the player's name and ID number go to the account server.
     */
    public void verifyRealName(String name, String idCard, final RequestListener listener) {
        send(service().verify(params("sessionId", sessionId(), "name", name, "idCard", idCard)), new Answer<Object>() {
            @Override
            public void on(int code, String message, Object data) {
                if (code == CODE_OK) {
                    realAuth = true;
                }
                listener.callback(code, message);
            }
        });
    }

    public void enterGame(Map<String, String> roleInfo, RequestListener listener) {
        // Writes into the caller's map and overwrites any sessionId or gameId already in it.
        roleInfo.put("sessionId", sessionId());
        roleInfo.put("gameId", gameId);
        send(service().enterGame(roleInfo), requestAnswer(listener));
    }

    /**
     * Hands a signed order to the billing service.
     */
    public void createOrder(Map<String, String> order, RequestListener listener) {
        // Goes to the billing base URL, not the account server's.
        send(payService().order(order), requestAnswer(listener));
    }

    private String sessionId() {
        return curSession == null ? "" : curSession.sessionId;
    }

    private <T> Answer<T> requestAnswer(final RequestListener listener) {
        return new Answer<T>() {
            @Override
            public void on(int code, String message, T data) {
                // A null listener lets a call fire and ignore its answer, as logout does.
                if (listener != null) {
                    listener.callback(code, message);
                }
            }
        };
    }
}

package network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.Util;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.Map;

import api.ApiCall;
import api.RequestSigner;
import http.RawResponse;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Base of the app's Retrofit repositories: A is the API interface named by getApiClass. All
 * repositories share one Retrofit on the API host (passed through Util.processUrl, so the app's
 * server setting applies). Replies are read with Gson, or kept as text for RawResponse; service
 * methods may return retrofit2.Call, ApiCall or be suspend functions. Callbacks run on the main
 * thread.
 */
public abstract class BaseApiRepository<A> {

    private static Retrofit retrofit;
    private static String retrofitBaseUrl;

    private A api;
    private String apiBaseUrl;

    public abstract Class<A> getApiClass();

    public A getApi() {
        Retrofit shared = retrofit();
        synchronized (this) {
            if (api == null || !shared.baseUrl().toString().equals(apiBaseUrl)) {
                api = shared.create(getApiClass());
                apiBaseUrl = shared.baseUrl().toString();
            }
            return api;
        }
    }

    /** Same as getApi. */
    public A api() {
        return getApi();
    }

    /** Same as getApi. */
    public A getService() {
        return getApi();
    }

    /**
     * The X-ZY headers for a request whose query or form parameters are params (null for none);
     * with log set the signed text is logged.
     */
    public SignedHeaders buildSignedHeaders(boolean log, Map<String, String> params) {
        return RequestSigner.sign(log, params);
    }

    /**
     * The shared Retrofit, built again when the server setting has changed the base URL.
     */
    private static synchronized Retrofit retrofit() {
        String baseUrl = Util.processUrl(URL.HOST_API);
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .callbackExecutor(mainHandler::post)
                    .addCallAdapterFactory(new ApiCallAdapterFactory())
                    .addConverterFactory(new ReplyConverterFactory(new Gson()))
                    .build();
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }

    /** Lets service methods return ApiCall&lt;T&gt;. */
    private static class ApiCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            if (getRawType(returnType) != ApiCall.class || !(returnType instanceof ParameterizedType)) {
                return null;
            }
            final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
            // The executor-aware Call adapter Retrofit would use for a plain Call.
            @SuppressWarnings("unchecked")
            final CallAdapter<Object, Call<Object>> delegate = (CallAdapter<Object, Call<Object>>)
                    retrofit.nextCallAdapter(this, new CallType(responseType), annotations);
            return new CallAdapter<Object, ApiCall<Object>>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public ApiCall<Object> adapt(Call<Object> call) {
                    return new ApiCall<>(delegate.adapt(call));
                }
            };
        }
    }

    /** The type Call&lt;responseType&gt;, for asking Retrofit for its own Call adapter. */
    private static class CallType implements ParameterizedType {
        private final Type responseType;

        CallType(Type responseType) {
            this.responseType = responseType;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{responseType};
        }

        @Override
        public Type getRawType() {
            return Call.class;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }
    }

    /** Reads replies: RawResponse keeps the body as it came, anything else is parsed by Gson. */
    private static class ReplyConverterFactory extends Converter.Factory {
        private final Gson gson;

        ReplyConverterFactory(Gson gson) {
            this.gson = gson;
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (type == RawResponse.class) {
                return (Converter<ResponseBody, RawResponse>) body -> {
                    MediaType contentType = body.contentType();
                    Charset charset = contentType == null ? null : contentType.charset();
                    try {
                        return new RawResponse(body.bytes(), charset);
                    } finally {
                        body.close();
                    }
                };
            }
            final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
            return (Converter<ResponseBody, Object>) body -> {
                try {
                    return adapter.fromJson(body.charStream());
                } finally {
                    body.close();
                }
            };
        }
    }
}

package api;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One request of an API interface, returned by the app's Retrofit services. enqueue sends it in
 * the background; the callback runs on the main thread.
 */
public class ApiCall<T> {

    private final Call<T> call;

    public ApiCall(Call<T> call) {
        this.call = call;
    }

    public void enqueue(ApiCallback<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> c, Response<T> response) {
                callback.onResponse(ApiCall.this, new ApiResponse<>(response));
            }

            @Override
            public void onFailure(Call<T> c, Throwable t) {
                callback.onFailure(ApiCall.this, t);
            }
        });
    }
}

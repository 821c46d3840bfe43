package api;

import retrofit2.Response;

/**
 * The answer of an ApiCall: the reply body converted to T (null when the server answered with
 * an error status or an empty body).
 */
public class ApiResponse<T> {

    private final Response<T> response;

    public ApiResponse(Response<T> response) {
        this.response = response;
    }

    public T body() {
        return response.body();
    }
}

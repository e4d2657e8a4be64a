/*
 * RxJava map function that drops the response envelope and returns its data; one shared instance
 * serves every T through an unchecked cast, which works because the mapper keeps no state.
 */
package com.lansavik.network.model;

/**
 * 将{@link ApiResponse}映射到里层的data响应。
 *
 * @param <T> data实体的类型
 */
public class ApiResponseMapper<T> implements rx.functions.Func1<ApiResponse<T>, T> {

    private static ApiResponseMapper<?> instance = new ApiResponseMapper<>();

    @SuppressWarnings("unchecked")
    @Override
    public T call(ApiResponse<T> resp) {
        return unwrap(resp);
    }

    @SuppressWarnings("unchecked")
    public static <T> ApiResponseMapper<T> getInstance() {
        return (ApiResponseMapper<T>) instance;
    }

    /**
     * 返回响应数据
     *
     * @param resp 服务器响应结果
     * @return {@link ApiResponse#data}中的数据实体
     */
    public T unwrap(ApiResponse<T> resp) {
        // status and code are not consulted, and a null data is passed on as null.
        return resp.data;
    }
}

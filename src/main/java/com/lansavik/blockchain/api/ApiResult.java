/*
 * Subclass of ApiResponse with no added members, used as the result wrapper type in UserApi.
 */
package com.lansavik.blockchain.api;

import com.lansavik.network.model.ApiResponse;

public class ApiResult<D> extends ApiResponse<D> {

}

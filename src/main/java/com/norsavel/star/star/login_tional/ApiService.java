package com.norsavel.star.star.login_tional;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit 接口（相对 Retrofit 的 baseUrl）
 */
public interface ApiService {

    // 注册（邮箱 / 护照）
    @FormUrlEncoded
    @POST("Auth/register")
    Observable<Register> getData(@FieldMap Map<String, String> params);
}

/*
 * Declares the Retrofit account calls under /app/login: password and WeChat login, registration,
 * password change, requesting a code, token refresh, logout and fetching sign data. Every call is
 * a POST; the two login calls return the User data class inside BaseResponse, and most of the
 * others return a string.
 */
package com.taldeto.code.net.api;

import com.taldeto.code.data.User;
import com.taldeto.code.net.dto.SignDateDto;
import com.taldeto.code.net.vo.BaseResponse;
import com.taldeto.code.net.vo.CodeReqVo;
import com.taldeto.code.net.vo.LoginReqVo;
import com.taldeto.code.net.vo.RegisterReqVo;
import com.taldeto.code.net.vo.UpdatePwdReqVo;
import com.taldeto.code.net.vo.WXLoginReqVo;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * refreshXToken reuses LoginReqVo, the same body as login, but returns only a string; logout and
 * signData take no parameters, so their POSTs carry an empty body.
 */
public interface UserLogin {
    /**
     * 用户登录
     */
    @POST("/app/login")
    Observable<BaseResponse<User>> login(@Body LoginReqVo vo);

    /**
     * 微信用户登录
     */
    @POST("/app/login/wechat")
    Observable<BaseResponse<User>> wechatLogin(@Body WXLoginReqVo vo);

    /**
     * 用户注册
     */
    @POST("/app/login/register")
    Observable<BaseResponse<String>> register(@Body RegisterReqVo vo);

    /**
     * 修改密码
     */
    @POST("/app/login/updatePwd")
    Observable<BaseResponse<String>> updatePwd(@Body UpdatePwdReqVo vo);

    /**
     * 验证码
     */
    @POST("/app/login/getCode")
    Observable<BaseResponse<String>> getCode(@Body CodeReqVo vo);


    /**
     * refreshXToken
     */
    @POST("/app/login/refreshXToken")
    Observable<BaseResponse<String>> refreshXToken(@Body LoginReqVo vo);


    /**
     * 退出登录
     */
    @POST("/app/login/out")
    Observable<BaseResponse<String>> logout();

    /**
     * 签约数据
     */
    @POST("/app/login/sign/data")
    Observable<BaseResponse<SignDateDto>> signData();
}

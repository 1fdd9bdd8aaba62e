package com.taldeto.code.net.api;

import com.taldeto.code.data.SimpleUserDto;
import com.taldeto.code.data.User;
import com.taldeto.code.net.dto.ExchangeVipDto;
import com.taldeto.code.net.dto.SignTodayDto;
import com.taldeto.code.net.vo.AddPointVo;
import com.taldeto.code.net.vo.BaseResponse;
import com.taldeto.code.net.vo.ExchangeVipVo;
import com.taldeto.code.net.vo.ModifyPhoneVo;
import com.taldeto.code.net.vo.RelatePhoneVo;
import com.taldeto.code.net.vo.UpdateCompanyReqVo;
import com.taldeto.code.net.vo.UpdateEnableReqVo;
import com.taldeto.code.net.vo.UpdateMomentReqVo;
import com.taldeto.code.net.vo.UpdateNameReqVo;
import com.taldeto.code.net.vo.UpdatePasswordReqVo;
import com.taldeto.code.net.vo.UpdatePhoneReqVo;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit service for changes to the logged-in user and its child accounts, points and sign-in.
 * A userId in a request names the child account changed; without it the caller's own account is.
 */
public interface UserUpdate {

    /** type 1: the child accounts; type 0: all members of the group, main account included. */
    @GET("/app/user/childs")
    Observable<BaseResponse<List<SimpleUserDto>>> getChilds(@Query("type") int type);

    /** The user again, signed like the login answer (userEnc/salt). */
    @GET("/app/user/get")
    Observable<BaseResponse<User>> get(@Query("userId") String userId);

    /**
     * The update calls answer BaseResponse<Object>: success shows only in result, with no typed
     * payload.
     */
    @POST("/app/user/update/name")
    Observable<BaseResponse<Object>> updateName(@Body UpdateNameReqVo req);

    @POST("/app/user/update/company")
    Observable<BaseResponse<Object>> updateCompany(@Body UpdateCompanyReqVo req);

    @POST("/app/user/update/phone")
    Observable<BaseResponse<Object>> updatePhone(@Body UpdatePhoneReqVo req);

    @POST("/app/user/update/pwd")
    Observable<BaseResponse<Object>> updatePwd(@Body UpdatePasswordReqVo req);

    @POST("/app/user/update/enable")
    Observable<BaseResponse<Object>> updateEnable(@Body UpdateEnableReqVo req);

    @POST("/app/user/update/moment")
    Observable<BaseResponse<Object>> updateMoment(@Body UpdateMomentReqVo req);

    /** Answers the stored file name of the new avatar. */
    @Multipart
    @POST("/app/user/update/avatar")
    Observable<BaseResponse<String>> uploadAvator(@Part MultipartBody.Part avatar);

    /**
     * Answers a String payload rather than the untyped object of the update calls.
     */
    @POST("/app/user/logoff")
    Observable<BaseResponse<String>> logoff();

    /**
     * modify/phone and relate/phone are separate endpoints, each with its own request body.
     * Neither is the same as update/phone.
     */
    @POST("/app/user/modify/phone")
    Observable<BaseResponse<Object>> modifyPhone(@Body ModifyPhoneVo req);

    @POST("/app/user/relate/phone")
    Observable<BaseResponse<Object>> relatePhone(@Body RelatePhoneVo req);

    /**
     * Sign-in and addPoints answer the same SignTodayDto shape.
     */
    @POST("/app/user/sign")
    Observable<BaseResponse<SignTodayDto>> sign();

    @POST("/app/user/points/add")
    Observable<BaseResponse<SignTodayDto>> addPoints(@Body AddPointVo req);

    /**
     * Answers the VIP time and the points left after the exchange.
     */
    @POST("/app/user/exchange/vip")
    Observable<BaseResponse<ExchangeVipDto>> exchangeVip(@Body ExchangeVipVo req);

    /** A screenshot of a five-star review, part "image". */
    @Multipart
    @POST("/app/user/fivestar")
    Observable<BaseResponse<String>> fivestar(@Part MultipartBody.Part image);
}

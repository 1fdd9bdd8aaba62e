/*
 * Declares the Retrofit endpoints of a warehouse back end, all under /jshERP-boot. They cover
 * create, update and delete for depots, suppliers, materials and units, plus stock queries, bills
 * (depot heads with their items), multipart uploads and stock warnings. The paged lists take
 * pageSize, currentPage and a search string, and return a BaseWHResp wrapping a loosely typed Map,
 * so callers read fields by key. Writes return either BaseWHResp<Map<String, String>> or
 * SaveResult, and the two are parsed differently. Every method returns an RxJava Observable, so
 * nothing is sent until something subscribes. Defaults for mpList, zeroStock and sort order let
 * Kotlin callers pass only the parts that vary.
 */
package com.taldeto.code.net.api

import com.taldeto.code.net.dto.TodayOutInDto
import com.taldeto.code.net.vo.AllMaterial
import com.taldeto.code.net.vo.BaseWHResp
import com.taldeto.code.net.vo.DepotHeadStatus
import com.taldeto.code.net.vo.DepotHeadVo4Body
import com.taldeto.code.net.vo.DeptInOut
import com.taldeto.code.net.vo.MaterialDept
import com.taldeto.code.net.vo.WHGoodVo
import com.taldeto.code.net.vo.WHHouse
import com.taldeto.code.net.vo.WHKucun
import com.taldeto.code.net.vo.WHSupplier
import com.taldeto.code.net.vo.WHUnit

import app.data.ResponseData
import data.SaveResult

import io.reactivex.Observable

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Query

interface WarHouse {

    /**
     * 仓库
     */
    @GET("/jshERP-boot/depot/list")
    fun getDepots(@Query("pageSize") pageSize: Int, @Query("currentPage") currentPage: Int, @Query("search") search: String): Observable<BaseWHResp<Map<String, Any>>>

    /**
     * Create uses POST and edit uses PUT with the same WHHouse body, so the route and verb, not
     * the body type, select the operation.
     */
    @POST("/jshERP-boot/depot/add")
    fun addDepot(@Body house: WHHouse): Observable<BaseWHResp<Map<String, String>>>

    @PUT("/jshERP-boot/depot/update")
    fun updateDepot(@Body house: WHHouse): Observable<BaseWHResp<Map<String, String>>>

    /**
     * The id goes as a query parameter and the request has no body.
     */
    @DELETE("/jshERP-boot/depot/delete")
    fun deleteDepot(@Query("id") id: Long): Observable<BaseWHResp<Map<String, String>>>
    /**
     * 供应商
     */
    @GET("/jshERP-boot/supplier/list")
    fun getSuppliers(@Query("pageSize") pageSize: Int, @Query("currentPage") currentPage: Int,  @Query("search") search: String): Observable<BaseWHResp<Map<String, Any>>>

    /**
     * Suppliers follow the same POST-add, PUT-update, DELETE-by-id pattern as depots.
     */
    @POST("/jshERP-boot/supplier/add")
    fun addSupplier(@Body supplier: WHSupplier): Observable<BaseWHResp<Map<String, String>>>

    @PUT("/jshERP-boot/supplier/update")
    fun updateSupplier(@Body supplier: WHSupplier): Observable<BaseWHResp<Map<String, String>>>

    @DELETE("/jshERP-boot/supplier/delete")
    fun deleteSupplier(@Query("id") id: Long): Observable<BaseWHResp<Map<String, String>>>

    /**
     * 物品
     */
        //获库存信息
     @GET("/jshERP-boot/depot/getAllListWithStock")
     fun getAllListWithStock(@Query("mId") mId : Long) : Observable<BaseWHResp<List< WHKucun>>>

        //获取物品列表（条码、名称、型号、规格搜索）
    @GET("/jshERP-boot/material/getListWithStock")
    fun getListWithStock(@Query("pageSize") pageSize: Int, @Query("currentPage") currentPage: Int,
                         @Query("materialParam") materialParam: String,
                         @Query("depotIds") depotIds: String? = null,
                         @Query("zeroStock") zeroStock: Int = 1,
                         @Query("field") field: String = "id,,rowIndex,mBarCode,name,standard,model,color,categoryName,unitName,purchaseDecimal,initialStock,currentStock,currentStockPrice,action",
                         @Query("order") order: String = "desc",
                         @Query("column") column: String = "createTime",
                         @Query("mpList") mpList: String = "制造商,自定义1,自定义2,自定义3"): Observable<BaseWHResp<Map<String, Any>>>

    /**
     * Takes no arguments, and the code comes back inside a String-to-String map rather than as a
     * typed field.
     */
    @GET("/jshERP-boot/material/getMaxBarCode")
    fun getMaterialCode(): Observable<BaseWHResp<Map<String, String>>>

    /**
     * Sends the id and the descriptive attributes of a material so the server can look for a
     * matching record. unitId, mfrs and the otherField values have defaults, so callers may omit
     * them.
     */
    @GET("/jshERP-boot/material/checkIsExist")
    fun checkIsExist(
        @Query("id") id: Long,
        @Query("name") name: String,
        @Query("model") model: String,
        @Query("color") color: String,
        @Query("standard") standard: String,
        @Query("unit") unit: String,
        @Query("unitId") unitId: Long = -1,
        @Query("mfrs") mfrs: String = "",
        @Query("otherField1") otherField1: String = "",
        @Query("otherField2") otherField2: String = "",
        @Query("otherField3") otherField3: String = ""): Observable<BaseWHResp<Map<String, Any>>>

    /**
     * The result is a list because a single bar code lookup can return several AllMaterial rows.
     * prefixNo and needAllStock default to null, and Retrofit leaves out null query values
     * entirely.
     */
    @GET("/jshERP-boot/material/getMaterialByBarCode")
    fun getMaterialByBarCode(@Query("barCode") barCode: String,
                             @Query("mpList") mpList: String = "制造商,自定义1,自定义2,自定义3",
                             @Query("prefixNo") prefixNo: String? = null,
                             @Query("needAllStock") needAllStock: Boolean? = null): Observable<BaseWHResp<List<AllMaterial>>>

    /**
     * The caller builds every MultipartBody.Part, including the form field name and file body.
     * Retrofit writes them in list order, and the server's reply arrives as a plain String.
     */
    @Multipart
    @POST("/jshERP-boot/material/importExcel")
    fun importExcel(@Part parts: List<MultipartBody.Part>): Observable<BaseWHResp<String>>

    /**
     * Same multipart shape as importExcel, and the returned String is whatever the upload endpoint
     * reports.
     */
    @Multipart
    @POST("/jshERP-boot/systemConfig/upload")
    fun uploadImage(@Part parts: List<MultipartBody.Part>): Observable<BaseWHResp<String>>

    /**
     * Add and update share the WHGoodVo body and differ only by verb and route.
     */
    @POST("/jshERP-boot/material/add")
    fun addMaterial(@Body good: WHGoodVo): Observable<BaseWHResp<Map<String, String>>>

    @PUT("/jshERP-boot/material/update")
    fun updateMaterial(@Body good: WHGoodVo): Observable<BaseWHResp<Map<String, String>>>

    @DELETE("/jshERP-boot/material/delete")
    fun deleteGood(@Query("id") id: Long): Observable<BaseWHResp<Map<String, String>>>

    /**
     * Paging here uses page and rows instead of pageSize and currentPage, and the reply is a
     * SaveResult rather than a BaseWHResp. mpList is the first parameter and has a default, so
     * callers must pass q, page and rows by name to skip it. A null categoryId or depotId is
     * omitted from the query.
     */
    @GET("/jshERP-boot/material/findBySelect")
    fun findMaterials(
        @Query("mpList") mpList: String = "制造商,自定义1,自定义2,自定义3",
        @Query("q") q: String,
        @Query("categoryId") categoryId: Long?,
        @Query("depotId") depotId: Long?,
        @Query("zeroStock") zeroStock: Int = 1,
        @Query("page") page: Int,
        @Query("rows") rows: Int,
        @Query("column") column: String = "createTime",
        @Query("order") order: String = "desc"
    ): Observable<SaveResult>

    /**
     * Looks up the extended detail rows of one material by its id, returning the usual
     * key-addressed map.
     */
    @GET("/jshERP-boot/materialsExtend/getDetailList")
    fun getMaterialDetailList(@Query("materialId") materialId: Long): Observable<BaseWHResp<Map<String, Any>>>

    /**
     * 物品多仓库库存
     */
    @GET("/jshERP-boot/depot/getAll")
    fun getAllDepotWithStock(@Query("mId") mId: Long? = null, @Query("zeroStock") zeroStock: Int = 1): Observable<BaseWHResp<List<MaterialDept>>>


    /**
     * 单位
     */
    @GET("/jshERP-boot/unit/list")
    fun getUnits(@Query("pageSize") pageSize: Int, @Query("currentPage") currentPage: Int, @Query("search") search: String): Observable<BaseWHResp<Map<String, Any>>>

    /**
     * Units follow the same add, update and delete-by-id pattern as depots and suppliers.
     */
    @POST("/jshERP-boot/unit/add")
    fun addUnit(@Body unit: WHUnit): Observable<BaseWHResp<Map<String, String>>>

    @PUT("/jshERP-boot/unit/update")
    fun updateUnit(@Body unit: WHUnit): Observable<BaseWHResp<Map<String, String>>>

    @DELETE("/jshERP-boot/unit/delete")
    fun deleteUnit(@Query("id") id: Long): Observable<BaseWHResp<Map<String, String>>>

    /**
     * 单据
     */

    @GET("/jshERP-boot/depotHead/getInAndOutStatistics/today")
    fun getTodayCount(): Observable<BaseWHResp<TodayOutInDto>>

    /**
     * getDepotHead and getDepotHeadList send the same route with the same three parameters, so
     * they produce identical requests.
     */
    @GET("/jshERP-boot/depotHead/list")
    fun getDepotHead(@Query("pageSize") pageSize: Int, @Query("currentPage") currentPage: Int,@Query("search") search: String): Observable<BaseWHResp<Map<String, Any>>>

    @GET("/jshERP-boot/depotHead/list")
    fun getDepotHeadList(@Query("pageSize") pageSize: Int, @Query("currentPage") currentPage: Int,@Query("search") search: String): Observable<BaseWHResp<Map<String, Any>>>

    //条码批号 查询 物料
    @GET("/jshERP-boot/depotItem/findStockByDepotAndBarCode")
    fun findStockByDepotAndBarCode(@Query("barCode") barCode: String,
                         @Query("depotId") depotId: Long?): Observable<BaseWHResp<Map<String, Any>>>

    //物料 查询单据
    @GET("/jshERP-boot/depotItem/findDetailByTypeAndMaterialId")
    fun findDetailByTypeAndMaterialId(@Query("materialId") materialId: Long,
                                      @Query("pageSize") pageSize: Int,
                                      @Query("currentPage") currentPage: Int) : Observable<BaseWHResp<Map<String, Any>>>


    //单据 查询保存后的物料
    @GET("/jshERP-boot/depotItem/getDetailList")
    fun getStockDetailList(@Query("headerId") headerId: Long,
                           @Query("mpList") mpList: String = "制造商,自定义1,自定义2,自定义3") : Observable<BaseWHResp<Map<String, Any>>>

    /**
     * 条形码规则
     */
    @GET("/jshERP-boot/sequence/buildNumber")
    fun buildNumber(): Observable<BaseWHResp<Map<String, Any>>>


    /**
     * 单据
     */
    @GET("/jshERP-boot/depotHead/getDetailByNumber")
    fun findDepotHeadByNo(@Query("number") number: String): Observable<BaseWHResp<DeptInOut>>
    /**
     * Both bill writes send a DepotHeadVo4Body and return SaveResult. PUT targets the update route
     * and POST the add route.
     */
    @PUT("/jshERP-boot/depotHead/updateDepotHeadAndDetail")
    fun updateDepotHeadAndDetail(@Body depotHeadVo4Body: DepotHeadVo4Body): Observable<SaveResult>
    @POST("/jshERP-boot/depotHead/addDepotHeadAndDetail")
    fun addDepotHeadAndDetail(@Body depotHeadVo4Body: DepotHeadVo4Body): Observable<SaveResult>
    /**
     * Removes one bill by id, sent as a query parameter.
     */
    @DELETE("/jshERP-boot/depotHead/delete")
    fun deleteDepotHead(@Query("id") id: Long): Observable<BaseWHResp<Map<String, String>>>
    /**
     * Sends one DepotHeadStatus body, so the status change goes out in a single request instead of
     * one call per bill.
     */
    @POST("/jshERP-boot/depotHead/batchSetStatus")
    fun batchSetNoteStatus(@Body statusDto: DepotHeadStatus): Observable<BaseWHResp<Map<String, String>>>
    /**
     * Takes no arguments, so the current user is identified by whatever the HTTP client attaches
     * rather than by a parameter. The payload is wrapped as ResponseData.
     */
    @GET("/jshERP-boot/depot/findDepotByCurrentUser")
    fun findDepotByCurrentUser(): Observable<BaseWHResp<ResponseData>>

    /**
     * Paged like the other lists. A null depotId drops that filter from the query. The field
     * default names the columns requested, and mpList repeats the same default string used by the
     * other material queries, so these copies must be changed together.
     */
    @GET("/jshERP-boot/depotItem/findStockWarningCount")
    fun findWarningStock(
            @Query("pageSize") pageSize: Int,
            @Query("currentPage") currentPage: Int,
            @Query("materialParam") materialParam: String,
            @Query("depotId") depotId: Long? = null,
            @Query("field") field: String = "id,,rowIndex,depotName,barCode,mname,mstandard,mmodel,materialOther,materialUnit,currentNumber,lowSafeStock,highSafeStock,lowCritical,highCritical",
            @Query("mpList") mpList: String = "制造商,自定义1,自定义2,自定义3"): Observable<BaseWHResp<Map<String, Any>>>
}

/*
 * Declares the multipart POST to getOcrResult: five text parts, index, total, uploadFileName,
 * finish and name, plus one file part, with the raw response body returned for the caller to
 * parse.
 */
package com.galnerex.composition.ocr;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface OcrResultService {



    //得到ocr上传图像处理信息
    @Multipart
    @POST("getOcrResult")
    Call<ResponseBody> uploadOcrResult(
            @Part("index") RequestBody index,
            @Part("total") RequestBody total,
            @Part("uploadFileName") RequestBody uploadFileName,
            @Part("finish") RequestBody finish,
            @Part("name") RequestBody name,
            @Part MultipartBody.Part file
    );

}

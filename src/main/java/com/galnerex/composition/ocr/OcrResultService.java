package com.galnerex.composition.ocr;

import okhttp3.ac;
import okhttp3.ae;
import okhttp3.x;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface OcrResultService {



    //得到ocr上传图像处理信息
    @Multipart
    @POST("getOcrResult")
    Call<ae> uploadOcrResult(
            @Part("index") ac index,
            @Part("total") ac total,
            @Part("uploadFileName") ac uploadFileName,
            @Part("finish") ac finish,
            @Part("name") ac name,
            @Part x.b_2 file
    );

}

/*
 * Receives a data item through accept2, treats its text as a payment link and shows it as a QR
 * code. createQrCode encodes the text with ZXing and turns the resulting bit matrix into a
 * black-and-white bitmap. The bitmap is kept in qrBitmap and displayed in iv_common_check.
 * saveBitmap can write any bitmap as a JPEG under saveDir. The hints map and qrBitmap are instance
 * state that each call to createQrCode overwrites.
 */
package com.pelvotec.cn.activity.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.ixrivex.common_data.base2.BaseView2;
import com.ixrivex.common_data.utils.model.DataItem;
import com.ixrivex.common_data.view.BaseView;
import com.pelvotec.cn.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class MyPayUrlView extends BaseView  implements BaseView2.ValueCallback<DataItem>  {

    @BindView(R.id.iv_common_check)
    ImageView iv_common_check;
    @BindView(R.id.baocun)
    TextView baocun;

    /**
     * Holds the most recently rendered code; it is replaced on every accept2 call.
     */
    private Bitmap qrBitmap;
    private String payUrl ="";
    /**
     * Built once when the view is constructed, from the external storage root plus a fixed
     * subfolder.
     */
    public String saveDir = Environment.getExternalStorageDirectory() + "/fingerprintimages/";
    /**
     * Shared by every encode; each call puts the same three keys again, so the map is overwritten
     * rather than grown.
     */
    private HashMap hints = new HashMap(); //图像参数设置的HashMap

    @Override
    public int getLayoutId() {
        return R.layout.view_ewm_url;
    }

    public MyPayUrlView(@NonNull Context context) {
        super(context);

    }

    public MyPayUrlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the hints, encodes url as a QR matrix, and copies each module into an ARGB pixel
     * array. It then wraps the array in a bitmap and puts it on the image view.
     */
    private void createQrCode(String url) {
        //1.定义二维码参数
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);//设置二维码的容错性
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 2);
        BitMatrix bitMatrix = null;
        try {
            // The requested size is 250x250, but the loop below sizes everything from the returned
            // matrix rather than from these constants.
            bitMatrix = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, 250, 250, hints);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        //2.开始画二维码
        int width = bitMatrix.getWidth(); //二维码的宽
        int height = bitMatrix.getHeight(); //二维码的高
        // Holds one int per pixel in row-major order; a 250x250 matrix gives 62,500 entries.
        int[] pixels = new int[width * height]; //保存像素数组
        for (int y = 0; y < width; y++) {
            for (int x = 0; x < height; x++) {
                if (bitMatrix.get(y, x)) {
                    // The index is y * width + x, so with width 250, y = 1 and x = 2 write entry
                    // 252.
                    pixels[y * width + x] = 0xff000000; //黑色块像素设置
                } else {
                    pixels[y * width + x] = 0xffffffff; //白色块像素设置
                }
            }
        }
        // 3.创建一张图片保存上面的像素数组并显示
        qrBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);//设置图片的格式
        // A stride of width with offset 0 copies the whole array row by row into the bitmap.
        qrBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        iv_common_check.setImageBitmap(qrBitmap);
    }

    /**
     * Creates saveDir if needed and writes the bitmap to the fixed name erwm.jpg at JPEG quality
     * 100, replacing any earlier file. Open and write errors are only printed.
     */
    private void saveBitmap(Bitmap bitmap) {
        //创建文件夹
        File dir = new File(saveDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File saveFile = new File(saveDir, "erwm.jpg");
        try {
            FileOutputStream fos = new FileOutputStream(saveFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void accept2(DataItem dataItem) {
        // Keeps the raw text in payUrl before rendering it, so the field always matches the code
        // on screen.
        payUrl = dataItem.getText();
        createQrCode(payUrl);
    }
}

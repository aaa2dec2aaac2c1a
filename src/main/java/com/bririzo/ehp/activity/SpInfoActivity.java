/*
 * Displays a read-only text dump of values stored through UtilSP, one labelled line per value. The
 * text is built once when the widgets are set up, and the screen has no listeners and no network
 * refresh.
 */
package com.bririzo.ehp.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.bririzo.ehp.R;
import com.bririzo.ehp.base.DBActivity;
import com.bririzo.ehp.util.SP.UtilSP;

public class SpInfoActivity extends DBActivity {
    private TextView tv_sp_content;
    @Override
    protected void onCreate (Bundle savedInstanceState) {

        setContentView(R.layout.activity_sp_info);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initWidgets () {
        tv_sp_content = getViewById(R.id.tv_sp_content);
        // The text is filled only here, so values that change while the screen stays open are not
        // shown.
        tv_sp_content.setText(getInfo());
    }

    /**
     * Joins each UtilSP getter with a Chinese label that spells out its coded values; for example,
     * the auth status label lists codes 0 to 5. Every line, including the last, ends with a
     * newline.
     */
    public String getInfo () {

        return "医生ID：" + UtilSP.getUserId()  + "\n" +
                "医生手机号：" + UtilSP.getUserPhone()  + "\n" +
                "用户是否已登录：" + UtilSP.isLogin()  + "\n" +
                "用户token：" + UtilSP.getUserToken() + "\n" +
                "医生认证状态（0、第一次认证中；1、已认证；2、认证失败；3、再次认证中；4、未认证；5、信息不全，没有上传医生头像、资质认证等图片）：" + UtilSP.getAuthStatus() + "\n" +
                "医生合法备案状态（0 未申请备案; 1 备案审核中;2 备案成功; 3 备案失败; 4 要求备案：" + UtilSP.getDoctorStatus() + "\n" +
                "认证描述  资质图片上传状态(0-未上传,1-已上传)：" + UtilSP.getDoctorUploadStatus() + "\n" +
                "登录成功后，服务器返回的公钥key：" + UtilSP.getPublicKey() + "\n" +
                "是否显示商品佣金指数：0-否，1-是：" + UtilSP.getShowGoodsCommission() + "\n" +
                "显示小数还是市场积分 0不显示 、1指数、2市场积分：" + UtilSP.getShowCommission() + "\n" +
                "保存上次onLine、offLine状态切换的值,默认值为：" + UtilSP.getLastIsappforeground() + "\n" +
                "医生所在部门的ID：" + UtilSP.getDepartmentId() + "\n" +
                "安全用药校验开关 1-打开；0-关闭：" + UtilSP.getRecordRecom() + "\n" +
                "健康检查申请入口 false-不显示，true-显示：" + UtilSP.isExamine() + "\n" +
                "阳光化状态  1-否；2-是：" + UtilSP.getDoctorSunshine() + "\n" +
                "是否是扬声器模式  false-否；true-是：" + UtilSP.getIsSpeakLoud() + "\n" ;
    }

    @Override
    public void listeners () {

    }

    @Override
    public void onNetRefresh () {

    }

}

/*
 * About screen showing the app name, icon, version and the development, equipment and mail company
 * entries from the stored configuration. BaseActivity calls initView before initDate, so the views
 * bound first are ready when the data is filled in.
 */
package com.melrifen.international.scooter.act;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrifen.international.scooter.R;
import com.melrifen.international.scooter.bean.ConfigBean;
import com.melrifen.international.scooter.utils.APPUtils;
import com.melrifen.international.scooter.utils.SPUtils;

public class AboutActivity extends BaseActivity {

    private TextView bb;
    private TextView cs;
    private TextView kfs;
    private TextView yx;
    private ImageView img;
    private TextView appname;

    @Override
    protected void initView() {
        appname =findViewById(R.id.appname);
        img = findViewById(R.id.img);
        bb = findViewById(R.id.bb);
        cs = findViewById(R.id.cs);
        kfs = findViewById(R.id.kfs);
        yx = findViewById(R.id.yx);
    }

    @Override
    protected void initDate() {
        appname.setText(APPUtils.getAppName(this));
        Bitmap bitmap = APPUtils.getBitmap(this);
        // Without a bitmap, the image from the layout is kept.
        if(bitmap!=null){
            img.setImageBitmap(bitmap);
        }
        // Requires a stored config whose about section is non-null, since both are dereferenced
        // without checks.
        ConfigBean config = SPUtils.getConfig();
        bb.setText(APPUtils.getVersionName(this));
        kfs.setText(config.getAbout().getDevelopmentCompany());
        cs.setText(config.getAbout().getEquipmentCompany());
        yx.setText(config.getAbout().getMailCompany());
    }


    @Override
    protected int setContentView() {
        return R.layout.act_about;
    }
}

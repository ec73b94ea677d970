/*
 * Runs the home screen: a five-column grid of labels from MainMenuHelper, plus buttons for search,
 * settings, tab review and a bottom menu popup. Adding a bookmark waits on an ad. The adapter's
 * callback opens a dialog, and its confirm button calls showPageAd with "sure". successShowAd then
 * reads the dialog's fields and stores the label. The popup's bookmark action routes through
 * showPageAd with "bookmark" and back into the popup. The back key must be pressed twice within
 * two seconds to end the process.
 */
package com.lormetix.xiangjiaollq.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetix.xiangjiaollq.R;
import com.lormetix.xiangjiaollq.activity.set.SettingActivity;
import com.lormetix.xiangjiaollq.adapter.ListMenuAdapter;
import com.lormetix.xiangjiaollq.bean.LabelBean;
import com.lormetix.xiangjiaollq.common.MainMenuHelper;
import com.lormetix.xiangjiaollq.common.NormalConstants;
import com.lormetix.xiangjiaollq.common.manager.AdListModel;
import com.lormetix.xiangjiaollq.common.manager.AdSdkManager;
import com.lormetix.xiangjiaollq.common.utils.MyLoading;
import com.lormetix.xiangjiaollq.common.utils.ToastUtils;
import com.lormetix.xiangjiaollq.common.utils.dialog.BaseDialog;
import com.lormetix.xiangjiaollq.common.utils.popupwindow.MenuPopupWindow;
import com.lormetix.xiangjiaollq.common.utils.statusbar.StatusBarStyleEnum;
import com.lormetix.xiangjiaollq.common.utils.widget.SpaceItemDecoration;
import com.lormetix.xiangjiaollq.listener.AddBookMarkListener;
import com.lormetix.xiangjiaollq.listener.BookMarkAdListener;

import java.util.List;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout btn_select,rl_tip,rl_menu,rl_home;
    private RecyclerView rv;
    private List<LabelBean> list;
    private ListMenuAdapter listMenuAdapter;
    //头部高度
    private int topBarHeight;
    private ImageView setting,img_home,img_menu,img_tip;
    /**
     * Layout of the most recent add-bookmark dialog, kept in a field so successShowAd("sure") can
     * read its name and URL fields after the dialog is dismissed; it must be assigned before that
     * callback runs.
     */
    private View view;
    /**
     * Time in milliseconds of the last back press that did not exit; starting at 0 means the first
     * press always only shows the toast.
     */
    private long mLastClickTime = 0;
    private MenuPopupWindow menuPopupWindow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        setStatusBarStyle(StatusBarStyleEnum.FULLSCREEN_DARK_ENUM);
        initData();
        // The loading dialog appears only when an ad model exists for the index position and its
        // status equals 1.
        AdListModel adModel = AdSdkManager.INSTANCE.getAdModel(NormalConstants.AdPositionIndexAd);
        if(adModel != null && adModel.getStatus() == 1){
            MyLoading.showLoadingDialog(this);
        }
    }

    /**
     * Reloads the label list and builds a fresh adapter on every call, so it serves both for the
     * first layout and for refreshing after a bookmark is stored.
     */
    private void initData() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        rv.setLayoutManager(gridLayoutManager);
        list = MainMenuHelper.getLabelList(this,true);

        // Because initData can run more than once, this check stops the 20-unit spacing from being
        // added again and stacking.
        if (rv.getItemDecorationCount() == 0) {
            rv.addItemDecoration(new SpaceItemDecoration(20));
        }

        listMenuAdapter = new ListMenuAdapter(this, list, new AddBookMarkListener() {
            @Override
            public void addSuccess() {
                view = LayoutInflater.from(MainActivity.this).inflate(R.layout.add_bookmark, null);
                BaseDialog.Companion.getInstance()
                        .isCancelable(false)
                        .setLayoutView(view)
                        .setWindow(0.73,0)
                        .setOnCancelClickListener(view.findViewById(R.id.cancle),dialog -> {
                            dialog.dismiss();
                        })
                        .setOnSureClickListener(view.findViewById(R.id.sure), dialog -> {
                            // Nothing is saved here; the label is stored only when successShowAd
                            // later receives "sure".
                            showPageAd("sure", NormalConstants.AdPositionSure);
                            dialog.dismiss();
                        }).showCenter();
            }
        });
        rv.setAdapter(listMenuAdapter);
    }

    private void initView() {
        rv = findViewById(R.id.rv_list);
        btn_select = findViewById(R.id.btn_select);
        rl_tip = findViewById(R.id.rl_tip);
        rl_menu = findViewById(R.id.rl_menu);
        rl_home = findViewById(R.id.rl_home);

        img_home = findViewById(R.id.img_home);
        img_menu = findViewById(R.id.img_menu);
        img_tip = findViewById(R.id.img_tip);

        setting = findViewById(R.id.setting);
        setting.setOnClickListener(this);

        btn_select.setOnClickListener(this);
        rl_home.setOnClickListener(this);
        rl_menu.setOnClickListener(this);
        rl_tip.setOnClickListener(this);
    }

    @Override
    public void setTopMargin(int height) {
        topBarHeight = height;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_select:
                Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.setting:
                Intent intent3 = new Intent(MainActivity.this, SettingActivity.class);
                startActivity(intent3);
                break;
            case R.id.rl_tip:
                Intent intent1 = new Intent(MainActivity.this, TabReviewActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_menu:
                showPageAd("", NormalConstants.AdPositionSure);
                menuPopupWindow = new MenuPopupWindow(MainActivity.this, new BookMarkAdListener() {
                    @Override
                    public void showAd() {
                        showPageAd("bookmark", NormalConstants.AdPositionSure);
                    }
                });

                menuPopupWindow.showAtLocation(rl_menu, Gravity.BOTTOM,0, 0);
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 0.4f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(params);

                break;
        }
    }

    /**
     * Reads the trimmed name and URL from the given dialog layout; if either is empty a tip is
     * shown and nothing is stored, otherwise the label is added and the grid rebuilt through
     * initData.
     */
    private void addBookMark(View view) {
        EditText ed_name = view.findViewById(R.id.ed_name);
        EditText ed_url = view.findViewById(R.id.ed_url);
        String name = ed_name.getText().toString().trim();
        String url = ed_url.getText().toString().trim();

        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(url)){
            ToastUtils.showTip(this,"名称或者网址不能为空");
        } else {
            MainMenuHelper.addLabel(this,name,url);
            initData();
            listMenuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        exitApp();
    }

    /**
     * Example: a press at 10000 ms stores 10000 and shows the toast; a press at 11500 ms gives
     * 1500 < 2000 and ends the process, while one at 12500 ms gives 2500 and only restarts the
     * window.
     */
    private void exitApp() {
        long currentTime = System.currentTimeMillis();
        if((currentTime - mLastClickTime)<2000){
            //2秒内再次按下则退出程序
            System.exit(0);
        }else{
            mLastClickTime = currentTime;
            Toast.makeText(this,"再按一次退出",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void successShowAd(String typeName) {
        super.successShowAd(typeName);
        if (typeName.equals("sure")) {
            addBookMark(view);
        } else if (typeName.equals("bookmark")){
            // menuPopupWindow is set only after the menu button has been pressed, so a "bookmark"
            // result before that is ignored.
            if (menuPopupWindow != null) {
                menuPopupWindow.addBookMark();
            }
        }
    }
}

/*
 * Lets the user complete a bank card's city and branch and submit them through
 * ServerApi.bindBranchBank. Card data comes from the _DATA argument or, when that is absent, from
 * ServerApi.getBankAddress using the _CARD number; showBankInfo then fills the views and seeds
 * areaId. City choice is a two-step picker: first a province list, read from the local database or
 * fetched with parent id 0 and saved, then the chosen province's cities, which replace areaId. A
 * hidden reset mode, turned on by rapid taps on the notice view, submits empty city and branch
 * values without validation.
 */
package cn.privono.app.ui.fragment.personal;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privono.app.BaseActionbarFragment;
import cn.privono.app.StoneApp;
import cn.privono.app.bean.BankResultBean;
import cn.privono.app.bean.CityBean;
import cn.privono.app.bean.StatisticBean;

import com.privono.app.R;
import com.luki.x.XParser;
import com.luki.x.db.DBHelper;
import com.luki.x.db.DBSelection;
import com.luki.x.util.WidgetUtils;

import java.util.List;

import unnamed.CityPickerDialog;
import unnamed.PrefsHelper;
import unnamed.RequestTask;
import unnamed.ServerApi;

public class ModifyBankInfoFragment extends BaseActionbarFragment implements View.OnClickListener, CityPickerDialog.OnCitySelectListener<CityBean> {

    /**
     * Shared by every instance; both the province and the city lists are read from and cached in
     * this database.
     */
    private static final DBHelper dbHelper = XParser.INSTANCE.getDBHelper();

    private TextView bankView;
    private TextView cityView;
    private TextView branchView;
    private TextView submitButton;
    private TextView titleView8;
    private TextView notifyView;

    protected String areaId;
    private ImageView bankIcon;
    private CityPickerDialog<CityBean> provinceDialog;
    private CityPickerDialog<CityBean> cityDialog;

    protected RequestTask<Object> submitTask;
    private RequestTask<BankResultBean.BankBean> bankLoader;
    private RequestTask<List<CityBean>> cityLoader, provinceLoader;

    private BankResultBean.BankBean bankInfo;
    private String cardNo;

    protected boolean resetMode;

    @Override
    protected void onArgumentsLoaded(Bundle arguments) {
        super.onArgumentsLoaded(arguments);
        // onViewReady attaches listeners to both pickers, so all request tasks and dialogs must
        // exist before it runs. loadProvinces(false) starts at once, so provinceList may already
        // be set when the city field is tapped.
        submitTask = new RequestTask<>(context, "正在修改中...");
        bankLoader = new RequestTask<>(context, true);

        bankInfo = (BankResultBean.BankBean) arguments.getSerializable("_DATA");
        cardNo = arguments.getString("_CARD");

        provinceDialog = new CityPickerDialog<>(context);
        provinceDialog.setHeader("请选择省份");
        cityDialog = new CityPickerDialog<>(context);
        cityDialog.setHeader("请选择城市");
        // Going back from the city list reopens the province list instead of closing the picker.
        cityDialog.setLeftButton("返回", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cityDialog.dismiss();
                provinceDialog.show();
            }
        });
        provinceLoader = new RequestTask<>(context, "正在获取中...");
        cityLoader = new RequestTask<>(context, "正在获取中...");

        loadProvinces(false);
    }

    private List<CityBean> provinceList;

    /**
     * Uses the database result whenever the query returns a non-null list. Otherwise it fetches
     * provinces with parent id 0, saves them, and sets provinceList and the dialog data without
     * opening the dialog. showToast only picks which RequestTask carries the request:
     * provinceLoader when true, cityLoader when false.
     */
    private void loadProvinces(boolean showToast) {
        DBSelection<CityBean> provinceSelection = new DBSelection<>();
        provinceSelection.selection = "parentId=?";
        provinceSelection.selectionArgs = new String[]{"0"};
        List<CityBean> provinces = dbHelper.selectBySelection(CityBean.class, provinceSelection);

        if (provinces != null) {
            provinceList = provinces;
            provinceDialog.setData(provinces);
        } else
            ServerApi.getAddressByParentId(showToast ? provinceLoader : cityLoader, 0L, new RequestTask.ResultCallback<List<CityBean>>() {
                @Override
                public void onSuccess(List<CityBean> provinces) {
                    dbHelper.save(provinces);
                    provinceList = provinces;
                    provinceDialog.setData(provinces);
                }
            });
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_modify_bank_info, container, false);
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        notifyView = (TextView) findView(R.id.modify_bank_info_notify);
        bankView = (TextView) findView(R.id.modify_bank_info_bank);
        titleView8 = (TextView) findView(R.id.modify_bank_info_title);
        cityView = (TextView) findView(R.id.modify_bank_info_city);
        branchView = (TextView) findView(R.id.modify_bank_info_zhihang);
        submitButton = (TextView) findView(R.id.modify_bank_info_submit);
        bankIcon = (ImageView) findView(R.id.modify_bank_info_img);

        cityView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        provinceDialog.setOnCitySelectListener(this);
        cityDialog.setOnCitySelectListener(this);

        // 连续点击超过十次开启重设模式
        notifyView.setOnClickListener(new View.OnClickListener() {
            private int clickCount;
            private Runnable resetRunnable = new Runnable() {
                @Override
                public void run() {
                    clickCount = 0;
                }
            };

            @Override
            public void onClick(View view) {
                // Each tap cancels the pending reset and, until the count passes 9, posts a new
                // one, so taps must come less than 500 ms apart. Taps 1 to 10 raise clickCount to
                // 10, and the 11th turns reset mode on. After that no reset is posted, so the
                // count stays at 10 and every further tap repeats the toast.
                view.removeCallbacks(resetRunnable);
                if (clickCount > 9){
                    showToast("开启重设模式");
                    resetMode = true;
                } else {
                    clickCount++;
                    view.postDelayed(resetRunnable, 500L);
                }

            }
        });

        showBankInfo();
    }

    private void showBankInfo() {
        // With no bank data yet, fetches it by cardNo and calls itself again on success, which
        // then takes the display branch.
        if (null == bankInfo) {
            ServerApi.getBankAddress(bankLoader, cardNo, new RequestTask.ResultCallback<BankResultBean.BankBean>() {
                @Override
                public void onSuccess(BankResultBean.BankBean bankBean) {
                    bankInfo = bankBean;
                    showBankInfo();
                }
            });
        } else {
            // areaId starts as the card's stored area and is replaced only by a city picked in the
            // dialog.
            areaId = bankInfo.areaId;
            // Looks for a drawable named from the bank code, so bankCode "abc" gives bank_abc. If
            // it is found, the icon is shown with the bank name and card tail. If not, the full
            // card number is right-aligned and the extra title view is revealed.
            int resId = WidgetUtils.getRes(StoneApp.getContext(), 0, "bank_" + bankInfo.bankCode, WidgetUtils.ResType.DRAWABLE);
            if (resId != 0){
                bankIcon.setImageResource(resId);
                bankView.setText(bankInfo.bankName + "尾号(" + bankInfo.cardLastString() + ")");
                bankView.setGravity(Gravity.CENTER_VERTICAL);
                bankView.setPadding(20, 0, 0, 0);
            } else {
                bankView.setText(bankInfo.bankCardNo);
                bankView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                titleView8.setVisibility(View.VISIBLE);
            }
            cityView.setText(bankInfo.area);
            branchView.setText(bankInfo.bankAddress);
        }
    }

    private void loadCities(final CityBean province, boolean showToast) {
        DBSelection<CityBean> citySelection = new DBSelection<>();
        citySelection.selection = "parentId=?";
        citySelection.selectionArgs = new String[]{"" + province.id};
        List<CityBean> cities = dbHelper.selectBySelection(CityBean.class, citySelection);
        // Cached cities are used only when the list is non-empty and the per-province
        // CITY_COMPLETE_ flag is set; otherwise they are fetched again.
        boolean completed = PrefsHelper.getInstance().get("CITY_COMPLETE_" + province.id, Boolean.FALSE).booleanValue();

        if (null != cities && !cities.isEmpty() && completed) {
            cityDialog.setData(cities);
            cityDialog.show();
        } else
            ServerApi.getAddressByParentId(showToast ? provinceLoader : cityLoader, province.id, new RequestTask.ResultCallback<List<CityBean>>() {
                @Override
                public void onSuccess(List<CityBean> cities) {
                    // The flag is set only when save reports as many rows as were received, so a
                    // partial save forces a fresh fetch next time. The dialog opens either way.
                    if (dbHelper.save(cities) == cities.size())
                        PrefsHelper.getInstance().put("CITY_COMPLETE_" + province.id, Boolean.TRUE);

                    cityDialog.setData(cities);
                    cityDialog.show();
                }
            });
    }

    @Override
    protected boolean interceptBackPress() {
        StatisticBean.onEvent("76", "1");
        return super.interceptBackPress();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.modify_bank_info_city) {
            // If provinces have not loaded yet, any pending city request is cancelled and the
            // province fetch is retried with provinceLoader. The dialog is not opened here; the
            // fetch only gives it data.
            if (null == provinceList) {
                cityLoader.cancelRequest();
                loadProvinces(true);
            } else
                provinceDialog.show();
        } else if (id == R.id.modify_bank_info_submit) {
            submit();
        }
    }

    private void submit() {
        String branch;
        String cityStr = cityView.getText().toString().trim();
        branch = branchView.getText().toString().trim();

        // Reset mode skips both checks and sends empty city and branch strings, still together
        // with areaId.
        if (resetMode){
            cityStr = "";
            branch = "";
        } else {

            if (TextUtils.isEmpty(cityStr)) {
                showToast("请输入省/市");
                return;
            }

            if (TextUtils.isEmpty(branch)) {
                showToast("请输入支行");
                return;
            }
        }

        // bankInfo stays null until the fetch in showBankInfo succeeds; nothing is sent before that.
        if (null == bankInfo) {
            return;
        }
        StatisticBean.onEvent("75", "1");
        // The success payload's toString is shown as a toast before the screen goes back.
        ServerApi.bindBranchBank(submitTask, bankInfo.bankCardNo, branch, cityStr, areaId, new RequestTask.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                showToast(object.toString());
                goBack2();
            }
        });
    }

    @Override
    public void onClick(Dialog dialog, CityBean data) {
        // A province pick loads that province's cities and opens the city dialog. A city pick sets
        // areaId to the city's id and shows its full name.
        if (dialog == provinceDialog) {
            loadCities(data, true);
        } else {
            areaId = "" + data.id;
            cityView.setText(data.fullName);
        }
    }

    @Override
    protected String getTitle() {
        return "完善银行卡信息";
    }
}

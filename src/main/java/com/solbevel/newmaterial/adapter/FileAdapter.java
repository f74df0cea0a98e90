/*
 * Shows a list of downloadable files as rows whose buttons depend on each file's template_type: a
 * free download, a paid purchase, a membership price, or a members-only item. Free files are saved
 * under the app's external files directory with a per-user name; the button label shows download
 * progress and later opens the saved file as a PDF. Purchases go through ActionSheetPaylDialog,
 * and membership goes through HuiyuanBuyDialog. After a successful membership payment,
 * loadUserInfo refreshes the stored user, broadcasts a LoginStatusEvent over RxBus and can show a
 * success dialog.
 */
package com.solbevel.newmaterial.adapter;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.online.material.R;
import com.solbevel.newmaterial.activity.CommonWebViewActivity;
import com.solbevel.newmaterial.base.BaseAdapter;
import com.solbevel.newmaterial.base.NewMaterialApplication;
import com.solbevel.newmaterial.base.ViewHolder;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.bean.FileBean;
import com.solbevel.newmaterial.bean.LoginStatusEvent;
import com.solbevel.newmaterial.bean.UserInfo;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.utils.FileUtils;
import com.solbevel.newmaterial.utils.LoginUtils;
import com.solbevel.newmaterial.utils.PayUtils;
import com.solbevel.newmaterial.utils.RxBus;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.ActionSheetPaylDialog;
import com.solbevel.newmaterial.view.HuiyuanBuyDialog;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Row data comes from BaseAdapter; mContext is used for layouts, dialogs, toasts and the external
 * files directory.
 */
public class FileAdapter extends BaseAdapter<FileBean>{

    /**
     * Placed between the user id and the file's base name in every saved file name, so each user
     * gets their own local copy.
     */
    public final static String SPERATOR="==";
    public FileAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int viewType) {
        // Every row uses the item_file layout, whatever the viewType.
        return ViewHolder.get(mContext, convertView, parent, viewType, R.layout.item_file);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final FileBean fileBean, int position) {
        holder.setText(R.id.tv_tag, fileBean.getFile_ext());
        holder.setText(R.id.tv_title, fileBean.getFile_name());
        BigDecimal bigDecimal = new BigDecimal(1024);
        // Bytes are divided by 1024 twice and rounded up to two decimals, e.g. 1500000 gives
        // 1464.84375, then 1.430511474609375, shown as 1.44MB. Dividing BigDecimal with no scale
        // is exact here because 1024 is a power of two, so the division never throws on a
        // repeating result.
        holder.setText(R.id.tv_size, "大小："+new BigDecimal(fileBean.getFile_size()).divide(bigDecimal).divide(bigDecimal).setScale(2, BigDecimal.ROUND_UP).toString()+"MB");
        Log.i("TAG", "-------------templateType:"+fileBean.getTemplate_type());
        // Rows are recycled, so each branch sets the visibility of all three buttons. Values other
        // than 0 to 3 change none of them.
        if(fileBean.getTemplate_type() == 0){
            //0：普通下载
            holder.getView(R.id.tv_beVip).setVisibility(View.GONE);
            holder.getView(R.id.tv_buyPrice).setVisibility(View.GONE);
            holder.getView(R.id.tv_download).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_download, TextUtils.isEmpty(fileBean.getBtn1_title())?"下载":fileBean.getBtn1_title());
            // This must match the path that downloadFile builds, or the existence check and the
            // download callbacks would look at a different file.
            final String fileName=buildSaveFileName(fileBean);
            final String path=mContext.getExternalFilesDir(null).getAbsolutePath();
            final String mSaveFile=path+"/"+ fileName;
            // The tag marks which file this button belongs to right now. Download callbacks
            // compare against it so a recycled row does not get another file's progress.
            holder.getView(R.id.tv_download).setTag(mSaveFile);
            holder.getView(R.id.tv_download).setEnabled(true);
            File file= new File(mSaveFile);
            // A local copy turns the label into 查看, and the click handler reads that label as its
            // state.
            if(file.exists()){
                holder.setText(R.id.tv_download,"查看");
            }
            holder.getView(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TextView textView =(TextView) view;

                    // The label decides the action: 查看 opens the saved file, and any other text
                    // (download, error, progress) starts a new download.
                    if("查看".equals(textView.getText().toString())){
                        try {
                            File file = new File(mSaveFile);
                            // If no app can open a PDF, the exception is caught and the click does
                            // nothing.
                            FileUtils.startActionFile(mContext, file, "application/pdf");
                        } catch (ActivityNotFoundException e) {

                        }
                    }else{
                        downloadFile(fileBean, textView);
                    }
                }
            });
        }else if(fileBean.getTemplate_type() == 1){
            //1：可购买下载
            holder.getView(R.id.tv_download).setVisibility(View.GONE);
            holder.getView(R.id.tv_beVip).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_buyPrice).setVisibility(View.VISIBLE);
            // Here btn1 is the purchase label and btn2 is the membership label. In type 3 the two
            // are swapped between the buttons.
            holder.setText(R.id.tv_buyPrice, fileBean.getBtn1_title()).setText(R.id.tv_beVip, fileBean.getBtn2_title());
            holder.getView(R.id.tv_buyPrice).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //购买
                    showPayDialog(fileBean.getId(), fileBean.getPrice());
                }
            });
            //开通会员
            holder.getView(R.id.tv_beVip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a logged-in user gets the membership dialog. A result code of 0 reloads
                    // the user info and shows the success dialog.
                    if (LoginUtils.checkLogin(mContext)){
                        new HuiyuanBuyDialog(mContext).build(new HuiyuanBuyDialog.PayCallBack() {
                            @Override
                            public void payResult(int code, String msg) {
                                if(code == 0){
                                    loadUserInfo(true);
                                }
                            }
                        }).request(1).show();
                    }
                }
            });
        }else if(fileBean.getTemplate_type() == 2){
            //2：开通会员价格
            holder.getView(R.id.tv_download).setVisibility(View.GONE);
            holder.getView(R.id.tv_buyPrice).setVisibility(View.GONE);
            holder.getView(R.id.tv_beVip).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_beVip, fileBean.getBtn1_title());
            holder.getView(R.id.tv_beVip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Type 2 uses the same per-file pay dialog but charges vip_price instead of
                    // price.
                    showPayDialog(fileBean.getId(), fileBean.getVip_price());
                }
            });
        }else if(fileBean.getTemplate_type() == 3){
            //3：仅限会员下载
            holder.getView(R.id.tv_download).setVisibility(View.GONE);
            holder.getView(R.id.tv_beVip).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_buyPrice).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_beVip, fileBean.getBtn1_title()).setText(R.id.tv_buyPrice,fileBean.getBtn2_title());
            // The membership button is only a disabled label here. Members-only files are unlocked
            // through the buy button, which opens the membership purchase.
            holder.getView(R.id.tv_beVip).setEnabled(false);
            holder.getView(R.id.tv_buyPrice).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (LoginUtils.checkLogin(mContext)){
                        new HuiyuanBuyDialog(mContext).build(new HuiyuanBuyDialog.PayCallBack() {
                            @Override
                            public void payResult(int code, String msg) {
                                if(code == 0){
                                    loadUserInfo(true);
                                }
                            }
                        }).request(1).show();
                    }
                }
            });
        }
    }
    //邀请好友送会员
    private Dialog createSuccessDialog(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay_success, null);
        ImageView closeView = (ImageView) view.findViewById(R.id.closeIv);
        final Dialog dialog = new Dialog(mContext, R.style.ActionDialogStyle);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if(LoginUtils.checkLogin(mContext)){
                    Intent intent=new Intent(mContext,CommonWebViewActivity.class);
                    intent.putExtra("title","邀请好友送会员");
                    mContext.startActivity(intent);
                }
            }
        });
        return dialog;
    }

    /**
     * Posts an encrypted get_user_info request with the current user id and token, so user info
     * and token must already be stored. Only status 1 saves the returned user and posts
     * LoginStatusEvent(1), and the dialog appears only when showDialog is true. Failures are
     * ignored.
     */
    protected void loadUserInfo(final boolean showDialog) {
        HashMap<String, Object> params = new HashMap();
        params.put("action","get_user_info");
        params.put("user_id",NewMaterialApplication.getInstance().getUserInfo().getUser_id());
        params.put("token",NewMaterialApplication.getInstance().getUserToken().getToken());
        // The anonymous TypeToken keeps the generic type BaseResult<UserInfo> so the response can
        // be parsed into it.
        RequestJavaBean<BaseResult<UserInfo>> request=new RequestJavaBean<>(UrlConstants.USER_API_URL, RequestMethod.POST,new TypeToken<BaseResult<UserInfo>>(){}.getType());
        request.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, request, new RequestListener<BaseResult<UserInfo>>() {
            @Override
            public void onSucceed(int what, Response<BaseResult<UserInfo>> response) {
                BaseResult<UserInfo> result = response.get();
                if(result.getStatus() == 1){
                    NewMaterialApplication.getInstance().saveUserInfo(result.getDs());
                    RxBus.getDefault().post(new LoginStatusEvent(1));
                    if(showDialog){
                        createSuccessDialog().show();

                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseResult<UserInfo>> response) {

            }
        },true,true);

    }
    /**
     * 下载文件
     * @param fileBean
     * @param tv_download
     */
    private void downloadFile(final FileBean fileBean,final TextView tv_download){
        // A blank file_path starts no download and only shows a toast.
        if(!StringUtil.isBlank(fileBean.getFile_path())){
            String url=fileBean.getFile_path();
            final String fileName=buildSaveFileName(fileBean);
            final String path=mContext.getExternalFilesDir(null).getAbsolutePath();
            DownloadRequest downloadRequest = NoHttp.createDownloadRequest(url, path, fileName, false, true);
            final String saveFile=path+"/"+ fileName;
            // Every download uses request id 100. Each listener tells downloads apart by its own
            // saveFile and button, not by the id.
            HttpServer.getInstance().addDownload(100, downloadRequest, new DownloadListener() {

                @Override
                public void onDownloadError(int what, Exception e) {
                    // Every callback changes the button only if it still carries this file's path.
                    // A row recycled for another file keeps its own state.
                    if(saveFile.equals(tv_download.getTag())){
                        tv_download.setEnabled(true);
                        tv_download.setText("出错啦！");
                    }
                }

                @Override
                public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
                    if(saveFile.equals(tv_download.getTag())){
                        // The button stays disabled from start until finish, error or cancel, so
                        // the same row cannot start a second download.
                        tv_download.setEnabled(false);
                        tv_download.setText("开始下载");
                    }
                }

                @Override
                public void onProgress(int what, int progress, long fileCount, long speed) {
                    if(saveFile.equals(tv_download.getTag())){
                        tv_download.setText("下载进度 "+progress+"%");
                    }
                }

                @Override
                public void onFinish(int what, String filePath) {
                    // The label switches only if the row still shows this file, but the open and
                    // report steps below always run for the finished download.
                    if(saveFile.equals(tv_download.getTag())){
                        tv_download.setEnabled(true);
                        tv_download.setText("查看");
                    }
                    File file= new File(filePath);
                    if(file.exists()){
                        try {
                            // Opens the downloaded file straight away. A missing PDF viewer is
                            // caught and ignored, the same as in the row click.
                            FileUtils.startActionFile(mContext, file, "application/pdf");
                        } catch (ActivityNotFoundException e) {

                        }
                        // Only files flagged with is_report 1 send the usage report, and only
                        // after the file exists on disk.
                        if(fileBean.getIs_report() == 1){
                            reportData();
                        }
                    }else{
                        Toast.makeText(mContext,"无法读取下载的文件！",Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onCancel(int what) {
                    if(saveFile.equals(tv_download.getTag())){
                        tv_download.setEnabled(true);
                        tv_download.setText("下载");
                    }
                }
            });
        }else{
            Toast.makeText(mContext,"文件不存在或已损坏!",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 上传下载数据
     */
    private void reportData(){
        // Sends report_type 1 with an encrypted body. Both callbacks are empty, so the result
        // never reaches the user.
        RequestJavaBean<BaseResult>  requestJavaBean=new RequestJavaBean<>(UrlConstants.REPORT_DATA, RequestMethod.POST, BaseResult.class);
        HashMap<String, Object> params = new HashMap();
        params.put("report_type",1);
        requestJavaBean.addEncryptMap(params);
        HttpServer.getInstance().addRequest(mContext, 0, requestJavaBean, new RequestListener<BaseResult>() {

            @Override
            public void onSucceed(int what, Response<BaseResult> response) {

            }

            @Override
            public void onFailed(int what, Response<BaseResult> response) {

            }
        },true,false);
    }
    /**
     * Keeps only the last path segment of file_name and prefixes the token's user id, e.g. user 42
     * and docs/a.pdf give 42==a.pdf. A null name becomes the text null through concatenation.
     */
    private String buildSaveFileName(FileBean fileBean) {
        String name = fileBean.getFile_name();
        String baseName = name == null ? null : new File(name).getName();
        return NewMaterialApplication.getInstance().getUserToken().getUser_id()+SPERATOR+baseName;
    }
    /**
     * bizNo is the file id, and the order type marks this as a file purchase. The price is passed
     * through as the caller's string.
     */
    private void showPayDialog(String bizNo, String price) {

        ActionSheetPaylDialog payDialog = new ActionSheetPaylDialog(mContext);
        payDialog.builder(new IPayCallBack()).setPayMessage(PayUtils.OrderType.ORDER_TYPE_EXTENFILES.getValue(),bizNo, price).show();
    }
    /**
     * Shows the payment dialog's message as a toast whatever the result code, and refreshes
     * nothing after a file purchase.
     */
    class IPayCallBack implements ActionSheetPaylDialog.PayCallBack{

        @Override
        public void payResult(int i, String message) {
            Toast.makeText(mContext, message,Toast.LENGTH_SHORT).show();

        }
    }
}

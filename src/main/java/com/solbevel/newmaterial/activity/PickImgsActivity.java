/*
 * Lets a subclass screen build a GridView of uploaded image paths. Tapping a cell offers album or
 * camera, the picture goes through the system crop screen, and the cropped bitmap is uploaded and
 * its returned path inserted into the list. Control runs onItemClick, then the permission request
 * in AlbumOnClick or CarmeraOnClick, then startPickAlbum or startPickCarmera, then
 * onActivityResult, clipPhoto, onActivityResult with CUT_OK, and finally uploadBitmap. The grid
 * position travels across these asynchronous steps in currentIndex, and the crop output location
 * in uritempFile. setImgGridView must run first, because it creates the adapter that the upload
 * and delete handlers refresh.
 */
package com.solbevel.newmaterial.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.solbevel.newmaterial.adapter.ImageAdapter;
import com.solbevel.newmaterial.base.BaseActivity;
import com.solbevel.newmaterial.bean.BaseResult;
import com.solbevel.newmaterial.constants.UrlConstants;
import com.solbevel.newmaterial.http.HttpServer;
import com.solbevel.newmaterial.http.RequestJavaBean;
import com.solbevel.newmaterial.http.RequestListener;
import com.solbevel.newmaterial.listener.PermissionCallBackListener;
import com.solbevel.newmaterial.listener.PermissionRationaleListener;
import com.solbevel.newmaterial.utils.StringUtil;
import com.solbevel.newmaterial.view.ActionSheetDialog;
import com.yanzhenjie.nohttp.BitmapBinary;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class PickImgsActivity extends BaseActivity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{
	
	/**
	 * Request codes given to startActivityForResult or to AndPermission; onActivityResult
	 * dispatches on them, so they must stay distinct.
	 */
	private final int REQUEST_CODE_PICK_IMAGE = 500;
	private final int REQUEST_CODE_CAPTURE_CAMEIA = 501;
	private final int CUT_OK=502;
	private final int REQUEST_CAMERA=503;
	private final int REQUEST_ALBUM=504;
	/**
	 * Where the crop screen is told to write its result; set in clipPhoto and read back when the
	 * CUT_OK result arrives.
	 */
	private Uri uritempFile;
	private GridView gridView;
	private ImageAdapter mAdapter;
	/**
	 * Image paths in display order, seeded with the "add" placeholder. That entry stays last
	 * because uploads insert at a grid position no greater than its own.
	 */
	private ArrayList<String> urlList=new ArrayList<>();
	/**
	 * Camera output file, kept so the capture result can be wrapped again as a Uri for cropping.
	 */
	private File file;
	/**
	 * Grid position the next upload goes to; written by the AlbumOnClick and CarmeraOnClick
	 * constructors and passed as the request index in uploadBitmap.
	 */
	private int currentIndex;
	
	
	private void startPickCarmera(){
	    try {	
	        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	            // Fixed name in the storage root, so each capture overwrites the previous one.
	            file = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),"head.jpg");
	            
	            if(!file.exists()) {
	        		try {
	        			file.createNewFile();
	        		} catch (Exception e) {
	        			showToast("创建文件失败");
	        			return;
	        		}
	        	}
	            // 通过FileProvider创建一个content类型的Uri
	            Uri imageUri;
	            
	            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	            if (android.os.Build.VERSION.SDK_INT >= 24) {  
	                //如果在Android7.0以上,使用FileProvider获取Uri  
	                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);  
	                imageUri = FileProvider.getUriForFile(PickImgsActivity.this, getPackageName()+".fileprovider", file);  
	            } else {
	                imageUri = Uri.fromFile(file);  
	            }  
	            
	            intent.putExtra(MediaStore.EXTRA_OUTPUT,imageUri);
	            startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
	        } else {
	            showToast("请确认已经插入SD卡");
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	
	protected void startPickAlbum(){
		Intent intent = new Intent(Intent.ACTION_PICK, null); 
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
		startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CODE_PICK_IMAGE://选择照片
			// A cancelled pick returns no data, so only a non-null intent is cropped; resultCode
			// is not checked here.
			if(data!=null){
				clipPhoto(data.getData());
			}
			break;
		case REQUEST_CODE_CAPTURE_CAMEIA://拍照
			// The file exists even after a cancel because startPickCarmera creates it in advance,
			// so RESULT_OK is what marks a real capture.
			if(resultCode == RESULT_OK && file !=null && file.exists()){
				Uri imageUri;
		        if (android.os.Build.VERSION.SDK_INT >= 24) {
	                //如果在Android7.0以上,使用FileProvider获取Uri
	                imageUri = FileProvider.getUriForFile(PickImgsActivity.this, getPackageName()+".fileprovider", file);
	            } else {
	                imageUri = Uri.fromFile(file);
	            }
				clipPhoto(imageUri);
			}
			break;
		case CUT_OK:
			if(resultCode != RESULT_OK){
				break;
			}
			try {
				// Reads back the image the crop screen wrote to uritempFile; the stream is closed
				// in finally even if decoding throws.
				InputStream in = getContentResolver().openInputStream(uritempFile);
				Bitmap bitmap;
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
				uploadBitmap(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
				showToast("裁剪失败");
			}
			break;
		// These codes are the ones given to AndPermission; a result under them checks the
		// permissions again and retries the pick only if they are granted.
		case REQUEST_CAMERA:
			if (AndPermission.hasPermission(this, Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				startPickCarmera();
				
			} else {
				showToast("无法获取权限,请检查手机是否正常!");
			}
			break;
		case REQUEST_ALBUM:
			if (AndPermission.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
				startPickAlbum();
				
			} else {
				showToast("无法获取权限,请检查手机是否正常!");
			}
			break;
			
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void clipPhoto(Uri mUri) {
		// 调用系统中自带的图片剪裁
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(mUri, "image/*");
		// 下面这个crop = true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");
		intent.putExtra("circleCrop", false);
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1.5);
		intent.putExtra("aspectY", 1.2);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 600);
		intent.putExtra("outputY", 600);
		
		
		if (android.os.Build.VERSION.SDK_INT >= 24) {
			File file = new File(Environment.getExternalStorageDirectory().getPath()+File.separator+"small.jpg");			
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			uritempFile = FileProvider.getUriForFile(getApplicationContext(), "com.online.material.fileprovider", file);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			intent.setClipData(ClipData.newRawUri("output", uritempFile));
		}else{
			uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath()+File.separator+"small.jpg");
		}		
		
		// Both branches store the Uri under "output", and onActivityResult later opens that same
		// Uri.
		intent.putExtra("output",uritempFile);
		intent.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, CUT_OK);
	}
	
	private void uploadBitmap(Bitmap bitmap){
		RequestJavaBean<BaseResult> request=new RequestJavaBean<>(UrlConstants.UPLOAD_IMAGE_URL, RequestMethod.POST, BaseResult.class);

		request.add("Filedata", new BitmapBinary(bitmap, "image.jpg","image/jpg"));
		// currentIndex is passed as the request index, and onSucceed inserts at the index it
		// receives.
		HttpServer.getInstance().addRequest(this,currentIndex, request,new RequestListener<BaseResult>() {
			
			@Override
			public void onSucceed(int index, Response<BaseResult> response) {
				BaseResult result = response.get();
				// Status 1 counts as success. The path is inserted at index, shifting that cell
				// and later ones right; for example, index 0 in ["add"] gives [path, "add"]. The
				// server message is shown either way.
				if(result.getStatus()==1){
					urlList.add(index, StringUtil.addPrestrIf(result.getJsonObject().optString("path")));
					mAdapter.clear();
					mAdapter.addData(urlList);
				}
				showToast(result.getMsg());
			}
			
			@Override
			public void onFailed(int index, Response<BaseResult> response) {
				
			}
		}, true, true);
	}

	protected void setImgGridView(GridView gridView) {
		this.gridView=gridView;
		// The "add" entry is the placeholder cell that opens the picker.
		urlList.add("add");
		mAdapter=new ImageAdapter(this);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(this);
		gridView.setOnItemLongClickListener(this);
		// Each refresh in this class clears the adapter and re-adds the whole list.
		mAdapter.clear();
		mAdapter.addData(urlList);
	}
	
	/**
	 * Returns the field itself, trailing "add" entry included.
	 */
	public ArrayList<String> getUrlMap(){
		return urlList;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
		// Both listeners are built here, and each constructor writes position to currentIndex, so
		// the target index is fixed when the sheet opens.
		new ActionSheetDialog(this).builder().addSheetItem("从相册获取图片", null, new AlbumOnClick(position))
				.addSheetItem("拍照", null, new CarmeraOnClick(position)).setCanceledOnTouchOutside(true).setTitle("选择图片").create().show();
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) {

		new ActionSheetDialog(this).builder()
		.addSheetItem("确定", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
			
			@Override
			public void onClick(int which) {
				// The last cell is the "add" placeholder and is never removed; with [a, b, "add"],
				// position 2 is ignored.
				if(position==(urlList.size()-1)){
					return;
				}
				urlList.remove(position);
				mAdapter.clear();
				mAdapter.addData(urlList);
			}
		}).setCanceledOnTouchOutside(true).setTitle("删除图片?").create().show();

		return true;
	}
	
	/**
	 * Asks for camera and storage-write permission, then starts the camera on success.
	 */
	class CarmeraOnClick implements ActionSheetDialog.OnSheetItemClickListener {
		public CarmeraOnClick(int index) {
			currentIndex=index;
		}

		@Override
		public void onClick(int which) {
			AndPermission.with(PickImgsActivity.this).requestCode(REQUEST_CAMERA)
			.permission(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE)
			.rationale(new PermissionRationaleListener(PickImgsActivity.this))
			.callback(new PermissionCallBackListener(PickImgsActivity.this) {
				
				@Override
				protected void onRequestSuccess(int requestCode, List<String> grantedPermissions) {
					startPickCarmera();
					
				}
				
			}).start();
			
		}
	}

	class AlbumOnClick implements ActionSheetDialog.OnSheetItemClickListener {
		public AlbumOnClick(int index) {
			currentIndex=index;
		}

		@Override
		public void onClick(int which) {
			AndPermission.with(PickImgsActivity.this).requestCode(REQUEST_ALBUM)
			.permission(Manifest.permission.READ_EXTERNAL_STORAGE)
			.rationale(new PermissionRationaleListener(PickImgsActivity.this))
			.callback(new PermissionCallBackListener(PickImgsActivity.this) {
				
				@Override
				protected void onRequestSuccess(int requestCode, List<String> grantedPermissions) {
					startPickAlbum();
					
				}
				
			}).start();
			
		}
	}
		
	/**
	 * Opens the same album/camera sheet as onItemClick, but from a view click, using the index
	 * stored at construction.
	 */
	class picSelectClick implements View.OnClickListener {
		
		private int mIndex;

		public picSelectClick(int index) {
			mIndex = index;
		}
		
		@Override
		public void onClick(View v) {

			new ActionSheetDialog(PickImgsActivity.this).builder()
			.addSheetItem("从相册获取图片", null, new AlbumOnClick(mIndex))
			.addSheetItem("拍照", null, new CarmeraOnClick(mIndex)).setCanceledOnTouchOutside(true).setTitle("选择图片").create().show();
		}
	}


}

/*
 * Settings screen that clears cached files, browsing history and favourites, logs out, opens
 * profile editing and checks for app updates. In the update flow CheckTask sends the current
 * version name and, when the server answers msg 1, keeps the download URL in update_url. update()
 * then asks the user, DownTask streams the file to external storage under fileName while showing a
 * percentage, and installApk checks the archive's package name and signatures before handing it to
 * the system installer. update_url and fileName are shared fields, so the order must be check,
 * then download, then install. onResume re-reads the profile from SHHelper each time and closes
 * the screen when the "exit" preference is set.
 */
package com.drasanix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.drasanix.db.DBHelper;
import com.drasanix.db.SHHelper;
import com.drasanix.net.HttpUtils;
import com.drasanix.net.NetWorkIsOk;
import com.belsato.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置.
 * 
 */
public class UISet extends Activity {
	private DBHelper db;
	private SHHelper sh;
	
	private TextView settings_title = null;
	private TextView settings_content = null;
	private TextView settings_position = null;
	private TextView percent_tv = null;
	
	/**
	 * When the "exit" flag in this preferences file is true, onResume closes this screen as soon
	 * as it comes back into view.
	 */
	SharedPreferences exitPrefs;

	private String name="";
	private String tags="";
	private String address="";
	
	private long downId=0L;//下载id
	private Handler handler;
	/**
	 * This holds the URL's tail from the last "/" onward, and that tail is appended straight to
	 * the external storage directory path. DownTask sets it, and installApk callers read it.
	 */
	private String fileName="";//下载文件的地址
	
	/**
	 * CheckTask sets this on its background thread and DownTask reads it, and it stays empty until
	 * a check reports a newer version.
	 */
	String update_url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uisettings);
		// 主线程访问本地和网络资源时只记录日志，不中断
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
										.detectDiskReads()
										.detectDiskWrites()
										.detectNetwork()
										.penaltyLog()
										.build());
		
		sh=new SHHelper(this);
		db=new DBHelper(this);
		exitPrefs = getSharedPreferences("exit", MODE_PRIVATE);
		
		// A message with what == -10 means a finished download and triggers installation from the
		// stored file name; any other value is only logged as a progress count.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what==-10){//下载成功
					//安装apk
					installApk(Environment.getExternalStorageDirectory()+fileName);
				}else{
					Log.e("tag", "下载了"+msg.what);
				}
			}
		};

		settings_title = (TextView) findViewById(R.id.settings_title);
		settings_content = (TextView) findViewById(R.id.settings_content);
		settings_position = (TextView) findViewById(R.id.settings_position);
		percent_tv= (TextView) findViewById(R.id.percent_tv);
		percent_tv.setVisibility(View.GONE);
	}

	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.settings_imagebuttonBack:this.finish();
				break;
			case R.id.setting_cache:
				//删除缓存目录下的所有文件
				File file=new File(this.getCacheDir()+"http");
				if(file!=null){
					File[] childs = file.listFiles();
					if(childs!=null){
						for(File f:childs){
							if(f.isFile()){
								if(f.delete()){
									Log.e("tag", "delete success.");
								}
							}
						}
					}
				}
				Toast.makeText(this, "缓存清除成功.", Toast.LENGTH_LONG).show();
				break;
			case R.id.setting_update://软件更新
				CheckTask cTask=new CheckTask();
				cTask.execute("");
				break;
			case R.id.setting_record://清除浏览记录
				// clearHistory's result is read as 1 for cleared, 0 for nothing to clear and any
				// other value for failure, and clearStore below follows the same pattern.
				int result1=db.clearHistory();
				if(result1==1){
					Toast.makeText(this, "历史记录清除成功.", Toast.LENGTH_LONG).show();
				}else if(result1==0){
					Toast.makeText(this, "还没有浏览记录.", Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(this, "清除失败.", Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.setting_store://清除我的收藏
				int result=db.clearStore();
				if(result==1){
					Toast.makeText(this, "收藏清除成功.", Toast.LENGTH_LONG).show();
				}else if(result==0){
					Toast.makeText(this, "还未添加收藏.", Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(this, "清除失败.", Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.settings_logout:
				Log.e("tag", "注销");
				logout();
				break;
		}
	}


	/**
	 * 校验版本更新
	 */
	private class CheckTask extends AsyncTask<String, Void, Boolean>{

		@Override
		protected Boolean doInBackground(String... params) {
			// The version name comes from getAppVersion, which returns an empty string when it
			// can't be read.
			String url="http://app.example/interface.php/index/checkversion?version="+getAppVersion()+"&type=android";
			String json=HttpUtils.urlToString(url);
			if(json!=null){
				try {
					Log.e("tag", json);
					JSONObject replyResult=new JSONObject(json).getJSONObject("result");
					// msg 0 means no update and 1 means an update at "url". A null reply, any
					// other msg value or a JSON error falls through to false, which shows the
					// "already up to date" toast.
					int msg=replyResult.getInt("msg");
					if(msg==0){
						return false;
					}else if(msg==1){
						update_url=replyResult.getString("url");
						Log.e("tag", update_url);
						return true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return false;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(result){
				Log.e("tag", "提示下载");
				update();//显示立刻更新对话框
			}else{
				Toast.makeText(UISet.this, "已是最新版本.", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * 下载apk文件
	 *
	 */
	public class DownTask extends AsyncTask<String, Integer, Boolean>{
			/**
			 * This comes from the response's Content-Length header and is the divisor for the
			 * percentage in onProgressUpdate.
			 */
			long totalLength = 0;
			
			@Override
			protected Boolean doInBackground(String... params) {
				InputStream in = null;
				try{
					HttpClient client=new DefaultHttpClient();
					HttpGet get=new HttpGet(update_url);
					HttpResponse response=client.execute(get);
					HttpEntity entity=response.getEntity();
					totalLength=entity.getContentLength();//设置文件总长度
					in=entity.getContent();
					
					// lastIndexOf keeps the leading slash, so for a URL ending in "/app.apk" the
					// file becomes the storage directory followed by "/app.apk".
					fileName=update_url.substring(update_url.lastIndexOf("/"));
					if(in!=null){
						Log.d("length", "length = " + totalLength);
						File f=new File(Environment.getExternalStorageDirectory()+fileName);
						if(!f.exists()){
							f.createNewFile();
						}
						FileOutputStream fos=new FileOutputStream(Environment.getExternalStorageDirectory()+fileName);
						byte[] buffer=new byte[1024];
						int count=-1;
						int current=0;
						// The total byte count so far is published after each read of up to 1024
						// bytes, and the same chunk is then written to the file.
						while((count=in.read(buffer))!=-1){
							current+=count;
							publishProgress(current);
							fos.write(buffer,0,count);
						}
						in.close();
						fos.flush();
						fos.close();
					}
				}catch(FileNotFoundException e){
					e.printStackTrace();
					Log.e("tag", "FileNotFoundException");
				}catch(IOException e){
					e.printStackTrace();
					Log.e("tag", "IOException");
				}
				return true;
			}
			
			@Override
			protected void onPostExecute(Boolean result) {
				// Installation goes through installApk, whose check refuses any file that doesn't
				// parse as a package with this app's name and signatures.
				percent_tv.setVisibility(View.GONE);//隐藏百分比
				installApk(Environment.getExternalStorageDirectory()+fileName);//安装文件
				Log.e("tag", "length = " + totalLength);
				super.onPostExecute(result);
			}
			
			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
				// Multiplying by 100L before the integer division keeps precision; 512 of 2048
				// bytes gives 51200/2048 = 25%.
				percent_tv.setText(values[0]*100L/totalLength+"%");
			}
		}
	
	/**
	 * 修改资料
	 * @param view
	 */
	public void modifyData(View view) {
		Intent i=new Intent(UISet.this, UIUserData.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
	
	//注销
	private void logout(){
		// Every stored profile field is set to an empty string before the login screen opens, so
		// later reads see no signed-in user.
		sh.setAddress("");
		sh.setAge("");
		sh.setPasswd("");
		sh.setRealname("");
		sh.setSex("");
		sh.setTag("");
		sh.setUid("");
		sh.setUsername("");
		//跳转到登录页面
		Intent i=new Intent(this,UILogin.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}
	
	// 获取当前版本号
	public String getAppVersion() {
		String versionName = "";
		try {
			PackageManager pm = this.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
			versionName = pi.versionName;
			// A null or empty version name is returned as "", so the update query still gets a
			// defined value.
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		Log.e("tag", versionName);
		return versionName;
	}
	
	private void update(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("版本更新");
        builder.setIcon(R.drawable.icon);
        // "Update now" sits on the negative button and "later" on the positive one, so the labels,
        // not the button roles, carry the meaning.
        builder.setNegativeButton("立即更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
				// The network is checked before the download starts, and the percentage label
				// appears only once DownTask is launched.
				if(NetWorkIsOk.NetIsOk(getApplicationContext())){
					dialog.dismiss();
					percent_tv.setVisibility(View.VISIBLE);
					DownTask dTask=new DownTask();
					dTask.execute("");//开始任务下载
				}else{
					dialog.dismiss();
					Toast.makeText(UISet.this, "检查网络连接.", Toast.LENGTH_LONG).show();
				}
			}
		}).setPositiveButton("稍后再说", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setMessage("有新版本啦，赶快更新吧！");
        AlertDialog ad = builder.create();
        ad.show();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		//资料可能在修改页面被改过，每次回到本页都重新读取；资料为空时显示提示
		name=sh.getRealname();
		tags=sh.getTag();
		address=sh.getAddress();
		// The placeholder shows when name and tags are both empty, when tags is the string "null"
		// and address is empty, or when address is "null". For example, name "A", tags "" and
		// address "null" still show the placeholder.
		if((name.equals("")&&tags.equals(""))||(tags.equals("null")&&address.equals(""))||address.equals("null")){
			settings_title.setText("还未设置资料，去设置吧！");
			settings_content.setText("");
			settings_position.setText("");
		}else{
			settings_title.setText(name);
			settings_content.setText(tags);
			settings_position.setText(address);
		}
		if (exitPrefs.getBoolean("exit", false)) {
			this.finish();
		}
		super.onResume();
	}
	
	/**
	 * 安装apk文件
	 */
    private void installApk(String filename) {
    	File file=new File(filename);
    	// The archive is checked before the install intent is sent, and a mismatch stops with a
    	// toast.
    	if(!hasSameSignature(file.getAbsolutePath())){
    		Toast.makeText(this, "更新文件校验失败.", Toast.LENGTH_LONG).show();
    		return;
    	}
        Intent intent = new Intent();
        // 执行动作
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction(Intent.ACTION_VIEW);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
        startActivity(intent);
    }
    
    /**
     * 检查安装包与当前应用的包名和签名是否一致
     */
    private boolean hasSameSignature(String filename) {
    	try {
    		PackageManager pm = getPackageManager();
    		// getPackageArchiveInfo returns null for a file it can't parse as a package, and the
    		// archive must also carry signatures and this app's own package name.
    		PackageInfo archive = pm.getPackageArchiveInfo(filename, PackageManager.GET_SIGNATURES);
    		if (archive == null || archive.signatures == null || archive.signatures.length == 0
    				|| !getPackageName().equals(archive.packageName)) {
    			return false;
    		}
    		PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
    		// Arrays.equals compares the two signature arrays element by element in order, so both
    		// length and order must match the installed app's signatures.
    		return own.signatures != null && Arrays.equals(own.signatures, archive.signatures);
    	} catch (PackageManager.NameNotFoundException e) {
    		return false;
    	}
    }
}

/*
 * Shows a document from a URL in a TbsReaderView, caching the file in the download directory's
 * "doc/" folder under the URL's last path segment. openDocument opens that local file if it
 * exists; otherwise it shows the loading view and starts a download into that folder. When
 * download progress reports completion, handler message 10 hides the loading view and calls
 * openDocument again on the main thread, which now finds the file. invoke starts the activity with
 * the URL under "doc_url".
 */
package com.priritor.special.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.tencent.smtt.sdk.TbsReaderView;
import com.veldania.priritor.R;
import com.veldania.priritor.bases.BaseActivity;
import com.veldania.priritor.im.transfile.FileDownloadService;
import com.veldania.priritor.ui.DataLoadingHelper;
import com.veldania.priritor.utils.AppLog;

import http.HttpListener;
import http.HttpRequest;
import http.RequestManager;

import java.io.File;
import java.util.Random;

/**
 * 文档类型在线查看
 */
public class ViewDocActivity extends BaseActivity implements TbsReaderView.ReaderCallback ,HttpListener
{
	private String docUrl = "";
	private TbsReaderView docReader;
	protected DataLoadingHelper loadingView;
	private String docFileName;
	private RequestManager downloadManager;
	public static void invoke(Context context, String docUrl)
	{
		Intent intent = new Intent(context, ViewDocActivity.class);
		intent.putExtra("doc_url", docUrl);
		context.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_doc);
		downloadManager = RequestManager.getInstance();
		docUrl = getIntent().getStringExtra("doc_url");
		// Without a URL there is nothing to show, so the activity closes before any views are
		// built.
		if (TextUtils.isEmpty(docUrl))
		{
			finish();
			return;
		}
		loadingView = new DataLoadingHelper(this, findViewById(R.id.ll_data_loading));
		docReader = new TbsReaderView(this, this);
		RelativeLayout rv = (RelativeLayout) findViewById(R.id.rl_root);
		rv.addView(docReader,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		docFileName = fileNameFromUrl(docUrl);
		openDocument();
	}

	/**
	 * 打开文件
	 */
	private void openDocument(){
		File doc = getLocalFile();
		if(doc.exists()){
			Bundle bundle = new Bundle();
			bundle.putString("filePath", getLocalFile().getPath());
			bundle.putString("tempPath",FileDownloadService.getTempPath());
			try{
				// The file type is the text after the last dot; a name with no dot passes the
				// whole name.
				String fileType = docFileName.substring(docFileName.lastIndexOf(".")+1);
				// If the reader rejects the type, nothing is opened and the loading view is left
				// unchanged.
				if(docReader.preOpen(fileType, false))
				{
					loadingView.hideLoading();
					docReader.openFile(bundle);
				}
			}catch (Exception e){
				AppLog.debug("ViewDocActivity", " The Context is null ");
			}
		}else{
			//显示下载对话框
			loadingView.showLoading();
			// A random request id is used because responses are not handled by id here; completion
			// is detected in onHttpProcess.
			downloadManager.download(new Random().nextInt(), FileDownloadService.getDownloadPath()
					+ "doc/", docUrl, this, this);
		}
	}

	// 获取url里的文件名
	private static String fileNameFromUrl(String url) {
		String fileName = "";
		try {
			// A URL ending in "/" yields an empty name. It is replaced by the current time in
			// milliseconds, so the download folder holds a file under that name.
			fileName = url.substring(url.lastIndexOf("/") + 1);
		} finally {
			if (TextUtils.isEmpty(fileName)) {
				fileName = String.valueOf(System.currentTimeMillis());
			}
		}
		return fileName;
	}
	//根据url获取本地的缓存文件对象
	private File getLocalFile()
	{
		return new File(FileDownloadService.getDownloadPath()+"doc/",docFileName);
	}

	/**
	 * 阅读器回调
	 */
	@Override
	public void onCallBackAction(Integer actionType, Object args, Object result)
	{
		
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (docReader != null)
		{
			// Stops the reader when the activity is destroyed.
			docReader.onStop();
		}
	}

	@Override
	public void onHttpError(HttpRequest request)
	{
		loadingView.showNetError();
	}

	@Override
	public void onHttpProcess(long total, long got)
	{
		AppLog.debug("ViewDocActivity", "正在下载字节数："+got+" / "+total);
		// A total of 0 is also treated as finished, so the document is opened once no length is
		// reported or once every byte has arrived.
		if(total == 0 || total == got){
			// Sent to the handler so that openDocument and the view changes run on the main
			// thread.
			messageHandler.sendEmptyMessage(10);
		}
	}

	@Override
	public void onHttpResponse(HttpRequest request)
	{
		
	}

	@Override
	public void onHttpStart(HttpRequest request)
	{
		
	}
	
	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 10:
					loadingView.hideLoading();
					openDocument();
					break;
				default:
					break;
			}
		}
	};
	
}

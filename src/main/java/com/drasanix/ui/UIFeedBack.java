/*
 * Collects feedback text and sends it to the server off the main thread. submit checks the length,
 * then starts a thread that runs FeedBack. FeedBack builds the request URL from the stored uid and
 * real name plus the encoded text, then parses the upload result. It reports back only through the
 * Handler created in onCreate, whose callback shows toasts on the main thread.
 */
package com.drasanix.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.drasanix.db.SHHelper;
import com.drasanix.json.JSONParseHelper;
import com.drasanix.net.HttpUtils;
import com.belsato.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UIFeedBack extends Activity {
	private EditText editText = null;
	private Handler handler = null;
	private SHHelper sh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uiidea_feedback);
		sh = new SHHelper(this);
		editText = (EditText) findViewById(R.id.text_feedback);
		handler = new Handler(new ShowFeedback());
	}

	public void back(View v) {
		finish();
	}

	public void submit(View view) {
		String text_editText = editText.getText().toString();
		// The text is not trimmed, so whitespace-only input counts as non-empty; more than 200
		// characters is refused.
		if (text_editText.length() == 0) {
			Toast.makeText(UIFeedBack.this, "请填写您宝贵的意见", Toast.LENGTH_SHORT)
					.show();
		} else if(text_editText.length()>200){
			Toast.makeText(UIFeedBack.this, "意见字数不能超过200字.", Toast.LENGTH_SHORT).show();
		}
		else {
			new Thread(new FeedBack(text_editText)).start();
		}
	}

	final class FeedBack implements Runnable {
		String text_feedback = "";

		public FeedBack(String text_feedback) {
			this.text_feedback = text_feedback;
		}

		@Override
		public void run() {
			String uid = sh.getUid();
			String author = sh.getRealname();
			try {
				// A null author is concatenated as the literal text "null", because string
				// concatenation turns null into that text.
				String urlfeedback = "http://mobile.sample-portal.example/interface.php/index/opinion?uid="
						+ uid
						+ "&author="
						+ (author != null ? URLEncoder.encode(author, "utf-8") : author)
						+ "&content="
						+ URLEncoder.encode(text_feedback, "utf-8");
				String jsonData = HttpUtils.urlToString(urlfeedback);
				JSONParseHelper jsonParser = new JSONParseHelper();
				jsonParser.setJsonData(jsonData);
				String result = jsonParser.GetUploadResult();
				// A result of "1" sends message 1 and anything else sends 0; an encoding exception
				// also sends 1.
				if ("1".equals(result)) {
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(0);
				}
			} catch (UnsupportedEncodingException e) {
				handler.sendEmptyMessage(1);
			}
		}
	}

	class ShowFeedback implements Handler.Callback {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Case 0 shows an empty-text toast and then falls through to case 1, so both
				// messages end with the thank-you toast.
				Toast.makeText(UIFeedBack.this, "", Toast.LENGTH_SHORT).show();
			case 1:
				Toast.makeText(UIFeedBack.this, "感谢您的反馈.", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
			// Returning false passes the message on to the Handler's own handleMessage, which this
			// plain Handler does not override.
			return false;
		}
	}
}

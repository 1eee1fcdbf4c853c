/*
 * Runs a registration form: a tap on the register button validates the mail, phone and two
 * password fields and, if they pass, starts SignTask to send them to the server. isDataCorrect
 * copies the trimmed text into the mail, phonenum, pwd and sure_pwd fields, which SignTask reads
 * to build its request and onPostExecute reads for the next screen. The isSigning flag blocks a
 * second request until onPostExecute clears it. A result of 0 opens UIUserData with the password
 * and mail as extras, 1 reports an existing user name, and any other value a failure.
 */
package com.drasanix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.drasanix.json.JSONParseHelper;
import com.drasanix.net.HttpUtils;
import com.drasanix.util.DateUtils;
import com.drasanix.util.MD5Utils;
import com.belsato.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UISignIn extends Activity implements View.OnClickListener
{
    private EditText edt_mail;
    private EditText edt_phonenum;
    private EditText edt_pwd;
    private EditText edt_sure_pwd;
    private Button signin;
    /**
     * Filled by isDataCorrect from the trimmed input; empty until the first tap.
     */
    private String mail = "";
    private String phonenum = "";
    private String pwd = "";
    private String sure_pwd = "";
    /**
     * True from the moment a SignTask starts until its onPostExecute runs; while true, taps only
     * show a toast.
     */
    private boolean isSigning = false;
    private JSONParseHelper jsonHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin);
        initEdt();
        jsonHelper = new JSONParseHelper();
    }
    public void initEdt()
    {
        edt_mail = (EditText)findViewById(R.id.sign_edt_mail);
        edt_phonenum = (EditText)findViewById(R.id.sign_edt_phonenum);
        edt_pwd = (EditText)findViewById(R.id.sign_edt_pwd);
        edt_sure_pwd = (EditText)findViewById(R.id.sign_edt_sure_pwd);
        signin = (Button)findViewById(R.id.sign_btn_sign);
        // Only the register button gets this listener, so onClick needs only to check for a
        // Button.
        signin.setOnClickListener(this);
    }
    @Override
    public void onClick(View v)
    {
        if(v instanceof Button)
        {
            if(!isSigning)
            {
                if(isDataCorrect())
                {
                    SignTask task = new SignTask();
                    task.execute("");
                    isSigning = true;
                }
            }
            else
            {
                Toast.makeText(UISignIn.this, "正在注册.",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Checks in a fixed order and stops at the first problem with one toast: empty mail, empty
     * phone, empty password, password under 6 characters, empty confirmation, mail failing isMail,
     * phone under 11 characters, then mismatched passwords. The emptiness tests come first so an
     * empty password gets its own message. For example a 5-character password reports the length
     * error even when the phone is also too short.
     */
    private boolean isDataCorrect()
    {
        boolean isCorrect = false;
        mail = edt_mail.getText().toString().trim();
        pwd = edt_pwd.getText().toString().trim();
        sure_pwd = edt_sure_pwd.getText().toString().trim();
        phonenum = edt_phonenum.getText().toString().trim();
        if( mail.equals("") )
        {
            Toast.makeText(UISignIn.this, "邮箱不能为空.",
                    Toast.LENGTH_LONG).show();
        }
        else if( phonenum.equals("") )
        {
            Toast.makeText(UISignIn.this, "手机号不能为空.",
                    Toast.LENGTH_LONG).show();
        }
        else if( pwd.equals("") )
        {
            Toast.makeText(UISignIn.this, "密码不能为空.",
                    Toast.LENGTH_LONG).show();
        }
        else if( pwd.length() < 6 )
        {
            Toast.makeText(UISignIn.this, "密码长度最少为6位.",
                    Toast.LENGTH_LONG).show();
        }
        else if( sure_pwd.equals("") )
        {
            Toast.makeText(UISignIn.this, "确认密码不能为空.",
                    Toast.LENGTH_LONG).show();
        }
        else if( !isMail() )
        {
            Toast.makeText(UISignIn.this, "邮箱不符合规范.",
                    Toast.LENGTH_LONG).show();
        }
        else if( phonenum.length() < 11 )
        {
            Toast.makeText(UISignIn.this, "手机号不符合规范.",
                    Toast.LENGTH_LONG).show();
        }
        else if(!sure_pwd.equals(pwd))
        {
            Toast.makeText(UISignIn.this, "两次密码输入不一致.",
                    Toast.LENGTH_LONG).show();
        }
        else
        {
            isCorrect = true;
        }
        return isCorrect;
    }
    private boolean isMail()
    {
        boolean isOk = false;
        Pattern pattern = Pattern
                .compile("^([a-zA-Z0-9_\\.-])+@(([a-zA-Z0-9-])+\\.)+([a-zA-Z0-9]{2,4})+$"); 
        Matcher mc = pattern.matcher(mail); 
        isOk =  mc.matches();
        return isOk;
    }
    // 对请求参数进行URL编码
    static String encode(String value)
    {
        try
        {
            // Spaces become + and reserved characters become percent escapes, so "a b@c" gives
            // "a+b%40c".
            return URLEncoder.encode(value, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // If the charset is not supported, the value is returned unencoded.
            return value;
        }
    }
    /**
     * Does the network request off the UI thread and returns the integer parseSign derives from
     * the response; the string passed to execute is not used.
     */
    private class SignTask extends AsyncTask<String, Void, Integer>
    {
        @Override
        protected Integer doInBackground(String... params)
        {
            // The code parameter is the MD5 of DateUtils.getDate() followed by the raw trimmed
            // mail and phone, while the query carries the percent-encoded versions.
            String url = "http://app.example/interface.php/index/register?username="+encode(mail)+"&password="+encode(pwd)+"&phonenumber="+encode(phonenum)+"&code="+MD5Utils.MD5Str(DateUtils.getDate()+mail+phonenum);
            // jsonHelper is shared with the activity and must receive the response text before
            // parseSign reads it.
            jsonHelper.setJsonData(HttpUtils.urlToString(url));
            return jsonHelper.parseSign();
        }
        @Override
        protected void onPostExecute(Integer result)
        {
            // Cleared first so that every outcome, success or not, lets the user tap again.
            isSigning = false;
            if(result==0)
            {
                Intent i = new Intent(UISignIn.this,UIUserData.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("first_time",true);
                i.putExtra("pwd",pwd);
                i.putExtra("name",mail);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
            else if(result==1)
            {
                Toast.makeText(UISignIn.this, "用户名已经存在.",
                        Toast.LENGTH_LONG).show();
            }
            else
            {
                Toast.makeText(UISignIn.this, "注册失败.",
                        Toast.LENGTH_LONG).show();
            }
            super.onPostExecute(result);
        }
        
    }
}

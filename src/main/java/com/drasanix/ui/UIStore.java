/*
 * Shows the saved news items in a list backed by CommAdapter, loading them once from
 * DBHelper.getStoreList in onCreate. Tapping a row takes the bean at that position from the same
 * list and opens UINews with its fields as extras. onClick finishes the activity for the store_btn
 * id and ignores other ids.
 */
package com.drasanix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.drasanix.adapter.CommAdapter;
import com.drasanix.bean.NewsDetailsBean;
import com.drasanix.db.DBHelper;
import com.drasanix.net.NetWorkIsOk;
import com.belsato.R;

import java.util.List;

/**
 * 该类作为收藏页面。
 *
 */
public class UIStore extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener
{
    private ListView lv;
    DBHelper db;
    CommAdapter cAdapter;
    List<NewsDetailsBean> list;
    @Override
    protected void onCreate(Bundle savedInstanceState)          // 开始
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store);
        db = new DBHelper(this);                                // 连接数据库
        lv = (ListView)findViewById(R.id.store_lv);             // 用于显示收藏的新闻
        lv.setOnItemClickListener(this);
        // When the query returns null no adapter is set, the list stays empty and only a log line
        // is written.
        list = db.getStoreList("1");
        if(list!=null) 
        {
            cAdapter = new CommAdapter(this, list);
            lv.setAdapter(cAdapter);
        }
        else 
        {
            Log.e("tag", "查询到的结果为Null");
        }
        // The network check only warns; the saved list is still shown.
        if( !NetWorkIsOk.NetIsOk(this) )
        {
            Toast.makeText(UIStore.this, "请检查网络连接.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) 
    {
        switch (v.getId()) 
        {
        case R.id.store_btn:finish(); break;        // 退出
        default:break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) 
    {
        // position indexes list directly, which relies on the adapter showing list in the same
        // order; rows exist only when list was non-null.
        NewsDetailsBean nBean = list.get(position);
        // 创建Intent
        Intent i = new Intent(this,UINews.class);
        // 放置新闻地址等相关信息
        i.putExtra("news_id", "file:///"+nBean.getContent());
        i.putExtra("_title", nBean.getTitle());
        i.putExtra("_source", nBean.getSource());
        i.putExtra("_date", nBean.getDate());
        i.putExtra("_commentnum", nBean.getCommentcount());
        i.putExtra("_real_id", nBean.getId());
        i.putExtra("_pagenum", nBean.getPagenum());
        i.putExtra("news_top_title","收藏");      // 收藏
        // 开启新闻页面
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);                 
        // With CLEAR_TOP, if UINews is already in the task, the activities above it are closed
        // before the intent is delivered.
        startActivity(i);
    }

}

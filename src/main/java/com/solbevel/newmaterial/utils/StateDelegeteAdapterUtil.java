/*
 * Keeps one slot at the end of a vlayout DelegateAdapter that shows either the real data adapter
 * or a status adapter, chosen by an integer state. The constructor builds the status adapter with
 * a linear layout and a 10dp top margin. setState records the state, passes it to the status
 * adapter, and swaps whichever adapter is last in the delegate.
 */
package com.solbevel.newmaterial.utils;

import android.content.Context;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.solbevel.newmaterial.adapter.StateAdapter;

/**
 * 综合适配器
 */
public class StateDelegeteAdapterUtil {
    private StateAdapter stateAdapter;
    private DelegateAdapter.Adapter dataAdapter;
    private DelegateAdapter delegateAdapter;
    /**
     * Stays 0 until setState is first called, so getState reports the data case before any switch.
     */
    private int state;

    private StateDelegeteAdapterUtil(){}

    /**
     * 若状态类型为0，则显示dataAdapter,否则显示stateAdapter
     */
    private StateDelegeteAdapterUtil(Context context, DelegateAdapter delegateAdapter, DelegateAdapter.Adapter dataAdapter){
        LinearLayoutHelper helper = new LinearLayoutHelper();
        helper.setMarginTop(ScreenUtils.dpToPxInt(context,10f));
        stateAdapter = new StateAdapter(context,1000,helper);
        this.delegateAdapter = delegateAdapter;
        this.dataAdapter = dataAdapter;
    }

    public static StateDelegeteAdapterUtil newInstace(Context context, DelegateAdapter delegateAdapter, DelegateAdapter.Adapter dataAdapter){
        return new StateDelegeteAdapterUtil(context, delegateAdapter,dataAdapter);
    }

    /**
     * The last adapter is removed unconditionally, so the managed slot must always be the
     * delegate's tail. State 0 appends dataAdapter; any other value, such as 2, appends
     * stateAdapter.
     */
    public void setState(int state){
        this.state = state;
        stateAdapter.setState(state);
        delegateAdapter.removeLastAdapter();
        if(state == 0){
            delegateAdapter.addAdapter(dataAdapter);
        }else{
            delegateAdapter.addAdapter(stateAdapter);
        }
    }

    public int getState(){
        return state;
    }
}

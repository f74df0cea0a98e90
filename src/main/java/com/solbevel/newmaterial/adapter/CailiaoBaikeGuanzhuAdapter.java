/*
 * Delegate section that fills a tab strip and a pager inside one row. Each bind looks up the
 * TabLayout and the pager in the row and builds a fresh fragment pager adapter on the fragment
 * manager given at construction. It then adds ten tabs, each with a matching news fragment whose
 * index runs from 0 to 9, before wiring the pager to the tabs.
 */
package com.solbevel.newmaterial.adapter;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;

import com.online.material.R;
import com.solbevel.newmaterial.base.BaseDelegateAdapter;
import com.solbevel.newmaterial.base.BaseViewHolder;
import com.solbevel.newmaterial.fragment.CailiaoBaikeNewsFragment;
import com.solbevel.newmaterial.view.WrapHeightViewPager;

/**
 * 材料百科 关注
 */
public class CailiaoBaikeGuanzhuAdapter extends BaseDelegateAdapter<Object> {
    public CailiaoBaikeGuanzhuAdapter(Context context, int viewType, FragmentManager fragmentManager) {
        super(context, viewType);
        this.fragmentManager = fragmentManager;
    }
    private WrapHeightViewPager viewPager;
    private TabLayout tabLayout;
    private FragmentManager fragmentManager;

    @Override
    public int getItemViewType(Object o, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, Object o, int position) {
        tabLayout = holder.itemView.findViewById(R.id.tabLayout);
        viewPager = holder.itemView.findViewById(R.id.viewPager);
        // A new adapter is made on every bind, so the pager's pages always come from this call's
        // loop.
        CommonViewPagerFragmentAdapter adapter = new CommonViewPagerFragmentAdapter(fragmentManager);
        for (int i=0;i<10;i++){
            tabLayout.addTab(tabLayout.newTab().setText("手机"));
            adapter.addFragment(CailiaoBaikeNewsFragment.create(""+i,"手机"),"手机");
        }
        viewPager.setAdapter(adapter);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, replacing the tabs
        // added in the loop, so it must run after the adapter is set.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_cailiao_baike_guanzhu;
    }
}

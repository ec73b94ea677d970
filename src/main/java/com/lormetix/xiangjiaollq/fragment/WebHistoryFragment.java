/*
 * Shows web history entries from WebHistoryHelper with the same layout and adapter as the bookmark
 * screen, with rl_menu hidden. The list has an edit mode in which rows are selected and then
 * deleted or renamed. onClick checks the selection in mList before opening a BaseDialog.
 * Confirming either runs the action at once or, when isCanShowAd is set, passes a tag to
 * showPageAd that successShowAd maps back to the same action. Every finished change reloads
 * history from storage through initAdapter, which rebuilds the adapter and resets the selection.
 */
package com.lormetix.xiangjiaollq.fragment;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lormetix.xiangjiaollq.R;
import com.lormetix.xiangjiaollq.adapter.BookMarkAdapter;
import com.lormetix.xiangjiaollq.bean.LabelBean;
import com.lormetix.xiangjiaollq.common.NormalConstants;
import com.lormetix.xiangjiaollq.common.WebHistoryHelper;
import com.lormetix.xiangjiaollq.common.livedate.LiveDataBus;
import com.lormetix.xiangjiaollq.common.utils.ToastUtils;
import com.lormetix.xiangjiaollq.common.utils.dialog.BaseDialog;
import com.lormetix.xiangjiaollq.listener.SelectItemListener;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class WebHistoryFragment extends BaseLazyFragment implements View.OnClickListener {

    private RecyclerView bookRv;
    private LinearLayout addBtn;
    private LinearLayout editBtn;
    /**
     * History rows currently shown. Each WebHistoryHelper call replaces the list, and the edit
     * button reads it to refuse edit mode when it is empty.
     */
    List<LabelBean> list= new ArrayList<>();
    private BookMarkAdapter bookMarkAdapter;
    /**
     * True while rows are selectable. The edit button or the "edit" ad result sets it;
     * onBackPressed and updateState clear it.
     */
    private boolean isEdit=false;
    /**
     * Titles of the selected rows, kept in step by ItemMsg. Every adapter rebuild replaces it with
     * an empty list.
     */
    private List<String> mList= new ArrayList<>();
    private LinearLayout edit_book;
    private LinearLayout mark_book;
    private RelativeLayout tv_clear;
    private RelativeLayout rf_btn;
    /**
     * Root of the last inflated dialog; refName reads ed_name from it, either from the confirm
     * handler or later from successShowAd.
     */
    private View view;
    private TextView tv_empty;
    private RelativeLayout rl_menu;

    @Override
    protected int getLayout() {
        return R.layout.fragment_bookmark;
    }

    @Override
    protected void initView(View rootView) {
        this.bookRv = rootView.findViewById(R.id.book_rv);
        this.addBtn = rootView.findViewById(R.id.add_btn);
        this.editBtn = rootView.findViewById(R.id.edit_btn);
        this.edit_book = rootView.findViewById(R.id.edit_book);
        this.mark_book = rootView.findViewById(R.id.mark_book);
        this.tv_clear = rootView.findViewById(R.id.tv_clear);
        this.rf_btn = rootView.findViewById(R.id.rf_btn);
        this.tv_empty = rootView.findViewById(R.id.tv_empty);
        rl_menu=         rootView.findViewById(R.id.rl_menu);
        // Hidden here, although the layout is shared with the bookmark screen.
        rl_menu.setVisibility(View.GONE);

        tv_clear.setOnClickListener(this);
        rf_btn.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        editBtn.setOnClickListener(this);
        this.bookRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The first load runs here in normal mode, not in lazyLoadData.
        initAdapter(isEdit);
    }

    @Override
    protected void lazyLoadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.edit_btn:
                // Edit mode needs at least one history row.
                if(list.isEmpty())return;
                // With an ad allowed, entering edit mode waits for successShowAd with "edit";
                // otherwise both the field and the rebuild switch to edit mode now.
                if(isCanShowAd){
                    showPageAd("edit", NormalConstants.AdPositionSure, null);
                }else {
                    isEdit=true;
                    initAdapter(true);
                }
                break;
            case R.id.tv_clear:
                // A delete needs at least one selected title; otherwise only the tip is shown.
                if(mList.isEmpty()){
                    ToastUtils.showTip(getContext(),"请选择要删除的选项");
                    return;
                }
                 view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_del, null);
                BaseDialog.Companion.getInstance().isCancelable(false)
                        .setLayoutView(view)
                        .setWindow(0.73,0.0d)
                        .setOnCancelClickListener( view.findViewById(R.id.cancle), new BaseDialog.OnCancelClickListener() {
                            @Override
                            public void DialogClickListener(@NotNull Dialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .setOnSureClickListener(view.findViewById(R.id.sure), new BaseDialog.OnSureClickListener() {
                            @Override
                            public void DialogClickListener(@NotNull Dialog dialog) {
                                // The delete runs before the dialog is dismissed, or is deferred
                                // under the "webDelItem" tag that successShowAd handles.
                                if(isCanShowAd){
                                    showPageAd("webDelItem", NormalConstants.AdPositionSure, null);
                                }else
                                    delSelectItem();
                                dialog.dismiss();
                            }
                        }).showCenter();
                break;
            case R.id.rf_btn:
                if(mList.isEmpty()){
                    ToastUtils.showTip(getContext(),"请选择要重命名的选项");
                    return;
                }
                // Exactly one title must be selected, because refName renames mList.get(0) only.
                if(mList.size()>1){
                    ToastUtils.showTip(getContext(),"一次只能选择一条进行修改，请重新选择");
                    return;
                }
                 view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_rename, null);
                BaseDialog.Companion.getInstance().isCancelable(false)
                        .setLayoutView(view)
                        .setWindow(0.73,0.0d)
                        .setOnCancelClickListener( view.findViewById(R.id.cancle), new BaseDialog.OnCancelClickListener() {
                            @Override
                            public void DialogClickListener(@NotNull Dialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .setOnSureClickListener(view.findViewById(R.id.sure), new BaseDialog.OnSureClickListener() {
                            @Override
                            public void DialogClickListener(@NotNull Dialog dialog) {
                                // Deferred renames run through successShowAd with "webRefName";
                                // either way refName reads from the view field inflated just
                                // above.
                                if(isCanShowAd){
                                    showPageAd("webRefName", NormalConstants.AdPositionSure, null);
                                }else {
                                    refName();
                                }
                                dialog.dismiss();
                            }
                        }).showCenter();
                break;
        }
    }
    /**
     * Shows the list WebHistoryHelper returns after removing every selected title. updateState
     * then clears the selection and the edit flag and reloads in normal mode.
     */
    private void delSelectItem() {
        list=WebHistoryHelper.delMoreHistory(getContext(),mList);
        bookMarkAdapter.setData(list,false);
        bookMarkAdapter.notifyItemChanged(0,bookMarkAdapter.getItemCount());
        bookMarkAdapter. notifyDataSetChanged();
        edit_book.setVisibility(View.GONE);
        mark_book.setVisibility(View.VISIBLE);
        updateState();
    }

    /**
     * Reloads history from storage and replaces the adapter, which drops any checked state in the
     * old one, and the selection in mList with it.
     */
    private void initAdapter(boolean isEdit) {
        // History is always reloaded from storage, so the rows shown match what WebHistoryHelper
        // holds.
        list=WebHistoryHelper.getWebHistoryList(getContext());
        if(list.isEmpty())tv_empty.setVisibility(View.VISIBLE);else tv_empty.setVisibility(View.GONE);
        mList= new ArrayList<>();
        bookMarkAdapter=new BookMarkAdapter(getContext(),list,isEdit);
        bookRv.setAdapter(bookMarkAdapter);
        if(isEdit){
            edit_book.setVisibility(View.VISIBLE);
            mark_book.setVisibility(View.GONE);
        }else{
            edit_book.setVisibility(View.GONE);
            mark_book.setVisibility(View.VISIBLE);

        }
        bookMarkAdapter.setOnClickItem(new SelectItemListener() {
            @Override
            public void clickItemName(String title, boolean isAdd) {
                // ItemMsg changes mList in place and returns it, so this assignment keeps the same
                // list object.
                mList=ItemMsg(title,isAdd);
            }
        });
        // Publishes false on viewPage2CanMove while editing, and true in normal mode.
        LiveDataBus.getInstance().with(NormalConstants.viewPage2CanMove,Boolean.class).setValue(!isEdit);
    }

    /**
     * True means the back press only left edit mode and rebuilt the list. False means the fragment
     * was not editing and the caller should handle back.
     */
    public boolean onBackPressed(){
        if(isEdit){
            isEdit=false;
            initAdapter(false);
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops this fragment's observers on the viewPage2CanMove channel.
        LiveDataBus.getInstance().with(NormalConstants.viewPage2CanMove,Boolean.class).removeObservers(this);
    }

    /**
     * Adding appends without a duplicate check. Removing scans from the end so removals do not
     * skip entries, and drops every copy: [x, y, x] minus x leaves [y].
     */
    private List<String> ItemMsg(String title,boolean isAdd){
        if(isAdd){
            mList.add(title);
        }else {
            for (int i = mList.size()-1; i >= 0; i--) {
                if(title.equals(mList.get(i))){
                    mList.remove(i);
                }
            }
        }
        return mList;
    }
    /**
     * Clearing isEdit here keeps onBackPressed from consuming the next back press after a delete
     * or rename.
     */
    private void updateState(){
        mList= new ArrayList<>();
        isEdit=false;
        initAdapter(false);
    }
    private void refName() {
        EditText ed_name=view.findViewById(R.id.ed_name);
        String name=ed_name.getText().toString().trim();
        // Trimmed empty input shows a tip and changes nothing; the caller still closes the dialog.
        if(TextUtils.isEmpty(name)){
            ToastUtils.showTip(getContext(),"请输入新名称");
            return;
        }
        // Uses the single title checked in onClick; the helper returns the refreshed history list.
        list=WebHistoryHelper.modifyName(getContext(),mList.get(0),name);
        bookMarkAdapter.setData(list,false);
        bookMarkAdapter.notifyItemChanged(0,bookMarkAdapter.getItemCount());
        bookMarkAdapter. notifyDataSetChanged();
        edit_book.setVisibility(View.GONE);
        mark_book.setVisibility(View.VISIBLE);
        updateState();
    }

    @Override
    protected void successShowAd(String typeName) {
        super.successShowAd(typeName);
        // Each tag is the one that onClick handed to showPageAd for the same action; other tags do
        // nothing beyond the super call.
        if(typeName.equals("edit")){
            isEdit=true;
            initAdapter(true);
        }else if(typeName.equals("webRefName")){
            refName();
        }else if(typeName.equals("webDelItem")){
            delSelectItem();
        }
    }

    @Override
    protected String getLogTag() {
        return "";
    }
}

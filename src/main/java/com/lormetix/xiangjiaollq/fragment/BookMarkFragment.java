/*
 * Shows saved labels from LabelHelper in a list and lets the user add one through a dialog, or
 * switch to an edit mode to select rows and then delete or rename them. initView wires four click
 * targets and loads the list in normal mode. onClick checks the selection held in mList, then
 * opens a BaseDialog. Its confirm button either runs the action at once or, when isCanShowAd is
 * set, calls showPageAd with a tag that successShowAd maps back to the same action. Each finished
 * change reloads from storage through initAdapter, which replaces the adapter and resets mList.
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
import com.lormetix.xiangjiaollq.common.LabelHelper;
import com.lormetix.xiangjiaollq.common.NormalConstants;
import com.lormetix.xiangjiaollq.common.livedate.LiveDataBus;
import com.lormetix.xiangjiaollq.common.utils.ToastUtils;
import com.lormetix.xiangjiaollq.common.utils.dialog.BaseDialog;
import com.lormetix.xiangjiaollq.listener.SelectItemListener;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class BookMarkFragment extends BaseLazyFragment implements View.OnClickListener {

    private RecyclerView bookRv;
    private LinearLayout addBtn;
    private LinearLayout editBtn;
    /**
     * Rows currently shown. Each storage call replaces this list rather than editing it in place,
     * and the edit button reads it to refuse edit mode when it is empty.
     */
    List<LabelBean> list= new ArrayList<>();
    private BookMarkAdapter bookMarkAdapter;
    /**
     * True while rows are selectable. The edit button and the bookEdit ad result set it;
     * onBackPressed and updateState clear it.
     */
    private boolean isEdit=false;
    /**
     * Titles of the selected rows, filled through ItemMsg from the adapter's item callback. Every
     * adapter rebuild assigns a fresh list, so a selection never survives a reload.
     */
    private List<String> mList= new ArrayList<>();
    private LinearLayout edit_book;
    private LinearLayout mark_book;
    private RelativeLayout tv_clear;
    private RelativeLayout rf_btn;
    /**
     * Root of the most recently inflated dialog. addBookMark and refName read their EditText
     * values from it, possibly later from successShowAd, so inflating another dialog in between
     * changes what they read.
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

        tv_clear.setOnClickListener(this);
        rf_btn.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        editBtn.setOnClickListener(this);

        this.bookRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // Loads from storage in normal mode, since isEdit starts false.
        initAdapter(isEdit);
    }

    @Override
    protected void lazyLoadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_btn:
                 // Kept in the field so that addBookMark can find ed_name and ed_url, whether it
                 // is called from the confirm handler or later from successShowAd with "bookSure".
                 view = LayoutInflater.from(getContext()).inflate(R.layout.add_bookmark, null);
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
                                // The dialog closes before the input is checked, so an empty name
                                // or URL shows its tip after the dialog is already gone.
                                dialog.dismiss();
                                // When an ad may be shown, the add is deferred: successShowAd
                                // receives "bookSure" and calls addBookMark with the view field.
                                // The tag strings here and in successShowAd must match.
                                if(isCanShowAd){
                                    showPageAd("bookSure", NormalConstants.AdPositionSure, null);
                                }else
                                    addBookMark(view);
                            }
                        }).showCenter();
                break;
            case R.id.edit_btn:
                // With no rows there is nothing to select, so edit mode is not entered.
                if(list.isEmpty())return;
                if(isCanShowAd){
                    showPageAd("bookEdit", NormalConstants.AdPositionSure, null);
                    return;
                }
                // The field is set as well as the argument, because initAdapter's parameter only
                // controls this one build, while onBackPressed checks the field.
                isEdit=true;
                initAdapter(true);
                break;
            case R.id.tv_clear:
                // Deleting needs at least one selected title.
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
                                // The delete runs before the dialog is dismissed. When an ad may
                                // be shown, it is deferred to successShowAd with "delItem"
                                // instead.
                                if(isCanShowAd){
                                    showPageAd("delItem", NormalConstants.AdPositionSure, null);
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
                // Exactly one selection is required, because refName renames only mList.get(0).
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
                                // refName reads the new name from the view field, which at this
                                // point holds the rename dialog.
                                if(isCanShowAd){
                                    showPageAd("refName", NormalConstants.AdPositionSure, null);
                                }else{
                                    refName();
                                }
                                dialog.dismiss();
                            }
                        }).showCenter();
                break;
        }
    }
    /**
     * Replaces the shown list with what LabelHelper returns after deleting every title in mList.
     * updateState then clears the selection and the edit flag and reloads in normal mode.
     */
    private void delSelectItem() {
        list=LabelHelper.delMoreLabel(getContext(),mList);
        bookMarkAdapter.setData(list,false);
        bookMarkAdapter.notifyItemChanged(0,bookMarkAdapter.getItemCount());
        bookMarkAdapter. notifyDataSetChanged();
        edit_book.setVisibility(View.GONE);
        mark_book.setVisibility(View.VISIBLE);
        updateState();
    }

    /**
     * Rebuilds everything from storage with a new adapter, so checked state held by the previous
     * adapter is dropped, and mList with it. The parameter shadows the isEdit field, and callers
     * set the field themselves.
     */
    private void initAdapter(boolean isEdit) {
        // Storage is the source of truth on every rebuild; rows set on the old adapter through
        // setData are discarded.
        list= LabelHelper.getLabelList(getContext());
        if(list.isEmpty())tv_empty.setVisibility(View.VISIBLE);else tv_empty.setVisibility(View.GONE);
        mList= new ArrayList<>();
        bookMarkAdapter=new BookMarkAdapter(getContext(),list,isEdit);
        bookRv.setAdapter(bookMarkAdapter);
        // The parameter alone decides which of the two bars is visible; exactly one is shown.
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
                // The adapter reports each toggle as a title plus whether it was checked. ItemMsg
                // changes mList and returns that same list, so the assignment keeps the same
                // object.
                mList=ItemMsg(title,isAdd);
            }
        });
        // Publishes false on the viewPage2CanMove channel while editing, and true otherwise.
        LiveDataBus.getInstance().with(NormalConstants.viewPage2CanMove,Boolean.class).setValue(!isEdit);
    }
    /**
     * Returns true when the back press was used to leave edit mode and rebuild the list in normal
     * mode. Returns false when not editing, so the caller handles back itself.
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
        // Removes the observers on that channel that were registered with this fragment as owner.
        LiveDataBus.getInstance().with(NormalConstants.viewPage2CanMove,Boolean.class).removeObservers(this);
    }

    /**
     * Updates the selection. Adding appends the title without checking for duplicates. Removing
     * walks backward, so deleting index i does not shift entries not yet visited, and drops every
     * match. Example: [a, b, a] minus a visits index 2 (removed), 1 (kept) and 0 (removed),
     * leaving [b].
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
     * Also sets isEdit to false, so later back presses are not consumed; initAdapter then assigns
     * yet another empty selection.
     */
    private void updateState(){
        mList= new ArrayList<>();
        isEdit=false;
        initAdapter(false);
    }

    /**
     * Takes the dialog root as a parameter; successShowAd passes the view field.
     */
    private void addBookMark(View view) {
        EditText ed_name= view.findViewById(R.id.ed_name);
        EditText ed_url= view.findViewById(R.id.ed_url);
        String label_name=ed_name.getText().toString().trim();
        String label_url=ed_url.getText().toString().trim();

        // Both values were trimmed, so input of only spaces counts as empty, and nothing is
        // stored.
        if(TextUtils.isEmpty(label_name)||TextUtils.isEmpty(label_url)){
            ToastUtils.showTip(getContext(),"名称或者网址不能为空");
            return;
        }
        LabelHelper.addLabel(getContext(),label_name,label_url);
        // Reloads in the current mode so the new label appears; the rebuild also resets the
        // selection.
        initAdapter(isEdit);
        tv_empty.setVisibility(View.GONE);
        bookMarkAdapter.notifyDataSetChanged();
    }
    private void refName() {
        EditText ed_name=view.findViewById(R.id.ed_name);
        String name=ed_name.getText().toString().trim();
        // Empty input shows a tip and leaves storage, selection and edit mode unchanged; the
        // caller still dismisses the dialog.
        if(TextUtils.isEmpty(name)){
            ToastUtils.showTip(getContext(),"请输入新名称");
            return;
        }
        // onClick checked that exactly one title was selected before opening the dialog; the
        // helper returns the updated list.
        list=LabelHelper.modifyName(getContext(),mList.get(0),name);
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
        // Each branch performs the action tied to a tag that onClick passed to showPageAd; any
        // other tag does nothing beyond the super call.
        if(typeName.equals("bookSure")){
            addBookMark(view);
        }else if(typeName.equals("refName")){
            refName();
        }else if(typeName.equals("delItem")){
            delSelectItem();
        }else if(typeName.equals("bookEdit")){
            isEdit=true;
            initAdapter(true);
        }
    }

    @Override
    protected String getLogTag() {
        return "";
    }
}

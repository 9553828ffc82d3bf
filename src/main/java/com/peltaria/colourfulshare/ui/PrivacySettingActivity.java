/*
 * Lets the user edit three privacy switches held in the PrivacyInfo from the Intent extra
 * "privacyInfo", or in a default-constructed one when that extra is absent. initView binds the
 * check boxes, sets them from the object's fields, and then attaches listeners that write each
 * change back: public and comment become 1 or 0, and inner privacy becomes type 1 or 4. Turning a
 * box off opens a confirmation dialog, and its cancel path checks the box again, which re-runs the
 * listener and restores the value. Either title-bar action returns the edited object as the
 * RESULT_OK extra "privacyInfo" and finishes.
 */
package com.peltaria.colourfulshare.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.peltaria.colourfulshare.BaseActivity;
import com.peltaria.colourfulshare.R;
import com.peltaria.colourfulshare.model.PrivacyInfo;
import com.peltaria.colourfulshare.views.CustomBtnDialog;

public class PrivacySettingActivity extends BaseActivity {
    @InjectView(R.id.cbOpen)
    protected CheckBox cbOpen;

    @InjectView(R.id.cbInnerPrivacy)
    protected CheckBox cbInnerPrivacy;

    @InjectView(R.id.cbComment)
    protected CheckBox cbComment;

    /**
     * Edited in place by the listeners and returned whole as the result; it is non-null from
     * onCreate on.
     */
    private PrivacyInfo privacyInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_setting);
        privacyInfo = (PrivacyInfo) getIntent().getSerializableExtra(
                "privacyInfo");
        if (privacyInfo == null) {
            privacyInfo = new PrivacyInfo();
        }

        setTitle(R.string.privacy_setting);
        imageBtnTitleRight.setVisibility(View.VISIBLE);
        initView();
    }

    private void initView() {
        // Binding happens here, so it must precede the setChecked calls that follow.
        ButterKnife.inject(this);
        // Only the value 1 counts as on; any other value leaves the box unchecked.
        if (privacyInfo.outerPrivacy == 1) {
            cbOpen.setChecked(true);
        } else {
            cbOpen.setChecked(false);
        }
        if (privacyInfo.allowComment == 1) {
            cbComment.setChecked(true);

        } else {
            cbComment.setChecked(false);
        }
        int type = privacyInfo.innerPrivacy.type;

        // Type 1 checks the box. Every other type shows it unchecked, including the 4 that
        // unchecking writes.
        switch (type) {
            case 1:

                cbInnerPrivacy.setChecked(true);
                break;

            default:
                cbInnerPrivacy.setChecked(false);
                break;
        }
        // Listeners are attached after the initial setChecked calls, so filling the boxes neither
        // opens dialogs nor rewrites values.
        cbOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                // The dialog opens before 0 is written. If the user backs out, setChecked(true)
                // fires this listener again and writes 1.
                if (!isChecked) {
                    showCloseDialog();
                }
                if (isChecked) {
                    privacyInfo.outerPrivacy = 1;
                } else {
                    privacyInfo.outerPrivacy = 0;
                }
            }

        });

        cbComment
        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if (!isChecked) {
                    showCloseCommentDialog();
                }
                if (isChecked) {
                    privacyInfo.allowComment = 1;
                } else {
                    privacyInfo.allowComment = 0;
                }
            }

        });
        cbInnerPrivacy
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        // Unchecking writes type 4 rather than 0, and backing out of the dialog
                        // brings the type back to 1.
                        if (!isChecked) {
                            showInnerPrivacyDialog();
                        }
                        if (isChecked) {
                            privacyInfo.innerPrivacy.type = 1;
                        } else {
                            privacyInfo.innerPrivacy.type = 4;
                        }
                    }

                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Confirms turning inner privacy off. The left cancel button and cancelling the dialog both
     * check the box again, which makes the listener write type 1. The right ok button only closes,
     * keeping type 4.
     */
    private void showInnerPrivacyDialog() {
        final CustomBtnDialog dialog = new CustomBtnDialog(this,
                mContext.getString(R.string.privacy_in_ms_message),
                mContext.getString(R.string.cancel),
                mContext.getString(R.string.ok));
        dialog.setListenerLeftBtn(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                cbInnerPrivacy.setChecked(true);
            }
        });
        dialog.setListenerRightBtn(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                cbInnerPrivacy.setChecked(true);
            }
        });
        dialog.show();
    }

    /**
     * Same pattern for the public switch: backing out restores outerPrivacy to 1, and ok keeps 0.
     */
    private void showCloseDialog() {
        final CustomBtnDialog dialog = new CustomBtnDialog(this,
                mContext.getString(R.string.public_switch_message),
                mContext.getString(R.string.cancel),
                mContext.getString(R.string.ok));
        dialog.setListenerLeftBtn(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                cbOpen.setChecked(true);
            }
        });
        dialog.setListenerRightBtn(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                cbOpen.setChecked(true);
            }
        });
        dialog.show();
    }

    /**
     * Same pattern for comments: backing out restores allowComment to 1, and ok keeps 0.
     */
    private void showCloseCommentDialog() {
        final CustomBtnDialog dialog = new CustomBtnDialog(this,
                mContext.getString(R.string.comment_switch_message),
                mContext.getString(R.string.cancel),
                mContext.getString(R.string.ok));
        dialog.setListenerLeftBtn(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                cbComment.setChecked(true);
            }
        });
        dialog.setListenerRightBtn(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                cbComment.setChecked(true);
            }
        });
        dialog.show();
    }

    @Override
    protected void onClickBtnRight() {
        setResult(RESULT_OK, new Intent().putExtra("privacyInfo",
                privacyInfo));
        finish();
    }

    @Override
    protected void onClickImageBtnTitleRight() {
        setResult(RESULT_OK, new Intent().putExtra("privacyInfo",
                privacyInfo));
        finish();
    }
}

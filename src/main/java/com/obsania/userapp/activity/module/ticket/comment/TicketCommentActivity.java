/*
 * Shows a ticket's comments and lets the user add, edit or delete them through the server. The
 * first list comes from the launching intent. After each successful save or delete, the list is
 * fetched again and refilled in place, so the adapter holding the same list instance redraws it.
 * The editComment field switches the add button between creating a new comment and updating a
 * chosen one. Picking edit in a row fills the text field and sets the field. A successful save, a
 * confirmed delete or the clear icon resets it.
 */
package com.obsania.userapp.activity.module.ticket.comment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.DefaultStatusModel;
import com.obsania.userapp.activity.module.ticket.comment.mvp.CommentResponse;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.retrofit.RetrofitInterface;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TicketCommentActivity extends BaseActivity implements CommentAdapter.ClickCallback {

    private boolean isAssignedTicket;
    /**
     * Replaced in onCreate by the intent's list. That same instance is handed to the adapter and
     * is later cleared and refilled by reloadComment.
     */
    private List<CommentResponse> commentList = new ArrayList<>();
    private RecyclerView commentRecycler;
    private CommentAdapter adapter;
    private int ticktID, ticketStatus;
    private RetrofitInterface retrofitInterface;
    EditText edtComment;
    /**
     * Non-null means the add button updates this comment rather than creating a new one.
     */
    CommentResponse editComment = null;
    private ImageView ivClearComment;
    private LinearLayout llComentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_comment);
        retrofitInterface = RetrofitClass.getInstance(this);
        isAssignedTicket = getIntent().getBooleanExtra(Constants.ISASSIGNEDTICKET, false);
        // The cast is unchecked. The extra must be a serialized List of CommentResponse.
        commentList = (List<CommentResponse>) getIntent().getSerializableExtra("ticket");
        // Falls back to 0 when the intent carries no ticket id.
        ticktID = (int) getIntent().getIntExtra("TicketID",0);
        ticketStatus = (int) getIntent().getIntExtra(Constants.TICKET_STATUS,0);
        initViews();
    }

    /**
     * Initialise Views
     */
    private void initViews() {

        findViewById(R.id.imgToolbarBack).setOnClickListener(view -> onBackPressed());
        ((TextView) findViewById(R.id.txtActivityName)).setText("Ticket Comments");

        ivClearComment = findViewById(R.id.ivClearComment);
        llComentLayout = findViewById(R.id.llComentLayout);

        commentRecycler = findViewById(R.id.commentRecycler);
        commentRecycler.setHasFixedSize(true);
        commentRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // This activity is both the list owner and the click callback, so menu choices come back
        // to selectedComment.
        adapter = new CommentAdapter(this, commentList, this, ticketStatus);
        commentRecycler.setAdapter(adapter);

        edtComment = findViewById(R.id.edtComment);

        llComentLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.btnAddComment).setOnClickListener(view -> {
            String strComment = edtComment.getText().toString();
            // Only the exact empty string is rejected. Any other text, including spaces, is sent.
            if(strComment.equals("")) {
                Toast.makeText(this, "Invalid comment", Toast.LENGTH_SHORT).show();
            } else {
                Constants.hideKeyboard(TicketCommentActivity.this);

                Map<String, Object> params = new HashMap<>();
                // Both cases use the same endpoint. Adding the comment's id turns the request into
                // an update of that comment.
                if(editComment != null) {
                    params.put("id", editComment.getId());
                    params.put("ticketId",ticktID);
                    params.put("comment",strComment);
                    showProgressBar("Updating Comment...");
                } else {
                    params.put("ticketId",ticktID);
                    params.put("comment",strComment);

                    showProgressBar("Adding Comment...");
                }

                retrofitInterface.saveTicketComment(params).enqueue(new Callback<DefaultStatusModel>() {
                    @Override
                    public void onResponse(Call<DefaultStatusModel> call,
                                           Response<DefaultStatusModel> response) {
                        // The progress bar is hidden first so it closes on both success and error.
                        hideProgressBar();
                        if(response.isSuccessful()) {
                            // Clearing the field and editComment ends edit mode, so the next press
                            // creates a new comment.
                            edtComment.setText("");
                            editComment = null;
                            reloadComment();
                        } else {
                            DialogUtil.showErrorDialog(TicketCommentActivity.this, "Something went wrong. Comment not saved");
                        }
                    }

                    @Override
                    public void onFailure(Call<DefaultStatusModel> call, Throwable t) {
                        hideProgressBar();
                        // A network or parsing failure shows the same dialog as an unsuccessful
                        // HTTP status.
                        DialogUtil.showErrorDialog(TicketCommentActivity.this, "Something went wrong. Comment not saved");
                    }
                });

            }

        });

        edtComment.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            // The clear icon is shown only while the field holds text.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() == 0)
                    ivClearComment.setVisibility(View.GONE);
                if (s.toString().length() > 0)
                    ivClearComment.setVisibility(View.VISIBLE);

            }
        });

        // Clearing also drops edit mode, which cancels an edit in progress.
        ivClearComment.setOnClickListener(view -> {
            edtComment.setText("");
            editComment = null;
            Constants.hideKeyboard(TicketCommentActivity.this);
        });
    }

    /**
     * Fetches the full comment list for the current ticket again and shows a progress bar while it
     * loads.
     */
    final void reloadComment() {
        showProgressBar("Updating Comments...");
        // The ticket id is sent as a string, so id 42 becomes "42".
        retrofitInterface.getTicketComments(ticktID+"").enqueue(new Callback<List<CommentResponse>>() {
            @Override
            public void onResponse(Call<List<CommentResponse>> call,
                                   Response<List<CommentResponse>> response) {
                hideProgressBar();
                if(response.isSuccessful()) {
                    // Refilling the existing list, rather than assigning a new one, keeps the
                    // adapter bound to the same instance.
                    commentList.clear();
                    commentList.addAll(response.body());
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(TicketCommentActivity.this, "Error in retrieve comments", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<CommentResponse>> call, Throwable t) {
                hideProgressBar();
                Toast.makeText(TicketCommentActivity.this, "Error in retrieve comments", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Deletes the selected comment or loads it for editing
     * @param comment the selected comment
     * @param isDelete true to delete, false to edit
     */
    @Override
    public void selectedComment(CommentResponse comment, boolean isDelete) {
        // Delete goes straight to the server. Edit only prepares the form and saves nothing until
        // the add button is pressed.
        if(isDelete) {

            showProgressBar("Deleting Comment...");
            retrofitInterface.deleteTicketComment(comment.getId()).enqueue(new Callback<DefaultStatusModel>() {
                @Override
                public void onResponse(Call<DefaultStatusModel> call,
                                       Response<DefaultStatusModel> response) {
                    hideProgressBar();
                    if(response.isSuccessful()) {
                        // A successful HTTP response still counts as a failure unless the body's
                        // status is 0.
                        if(response.body().getStatus() == 0) {
                            reloadComment();
                            // Clicking the clear icon in code empties the field, leaves edit mode
                            // and hides the keyboard. This keeps a deleted comment from staying
                            // loaded for editing.
                            ivClearComment.performClick();
                        } else {
                            DialogUtil.showErrorDialog(TicketCommentActivity.this, "Something went wrong. Comment not deleted");
                        }
                    } else {
                        DialogUtil.showErrorDialog(TicketCommentActivity.this, "Something went wrong. Comment not deleted");
                    }
                }

                @Override
                public void onFailure(Call<DefaultStatusModel> call, Throwable t) {
                    hideProgressBar();
                    DialogUtil.showErrorDialog(TicketCommentActivity.this, "Something went wrong. Comment not deleted");
                }
            });
        } else {
            // The stored comment makes the next add-button press send its id, so the server
            // updates it in place.
            editComment = comment;
            edtComment.setText(comment.getComment());
            llComentLayout.setVisibility(View.VISIBLE);
            Constants.showKeyboard(this);
        }
    }
}

/*
 * Shows HTML strings as a looping board of rows in a RecyclerView, and hands each link to an
 * OnLinkClickListener instead of opening it. setItems copies the strings into the adapter's own
 * list, and getItemCount multiplies the count so rows repeat. onBindViewHolder maps each row back
 * to an item by modulo, renders the HTML and swaps every URLSpan for a ClickableSpan that forwards
 * the URL.
 */
package app.filter;

import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valrera.v2.R;

import app.util.AppLog;

import java.util.ArrayList;
import java.util.List;

public class AutoBoardAdapter extends RecyclerView.Adapter<AutoBoardAdapter.AutoBoardViewHolder> {

  /**
   * Owned by the adapter: setItems replaces its contents and does not keep the caller's list
   * object.
   */
  private List<String> items = new ArrayList<>();
  /**
   * Read at click time, so a listener set after binding still receives clicks from spans that are
   * already on screen.
   */
  private OnLinkClickListener listener;

  @Override @NonNull public AutoBoardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new AutoBoardViewHolder(parent);
  }

  @Override public void onBindViewHolder(@NonNull AutoBoardViewHolder holder, int position) {
    // Row positions wrap by modulo: with 3 items getItemCount gives 900 rows, and position 4 shows
    // item 4 % 3 = 1. Any exception while building the text is only reported through AppLog, and
    // the row keeps whatever text it had before.
    try {
      // 텍스트에 html 적용
      CharSequence text = Html.fromHtml(items.get(position % items.size()));

      // span 을 교체하기 위해 SpannableStringBuilder 로 변경
      SpannableStringBuilder builder = new SpannableStringBuilder(text);

      // 텍스트 전체에서 URLSpan 들을 가져옴
      URLSpan[] spans = builder.getSpans(0, text.length(), URLSpan.class);

      // URLSpan 을 리스너로 전달하는 ClickableSpan 으로 교체
      for (final URLSpan link : spans) {
        // 텍스트에서 url 스타일의 텍스트 시작.끝.스타일 간격을 가져옴
        int start = builder.getSpanStart(link);
        int end = builder.getSpanEnd(link);
        int flags = builder.getSpanFlags(link);

        ClickableSpan span = new ClickableSpan() {
          @Override public void onClick(@NonNull View widget) {
            if (listener != null) {
              listener.onLinkClick(link.getURL());
            }
          }
        };

        // The new span takes the same start, end and flags, so the clickable range covers exactly
        // the original link text.
        builder.setSpan(span, start, end, flags);
        // Removing the URLSpan leaves only the ClickableSpan on that range, so a tap calls the
        // listener and does not open the URL by itself.
        builder.removeSpan(link);
      }

      holder.contentView.setText(builder);
      holder.contentView.setLinkTextColor(Color.WHITE);
      // Without LinkMovementMethod the TextView does not pass touches to ClickableSpans, and the
      // links would not react.
      holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
    } catch (Exception e) {
      AppLog.warnAndReport(e.getMessage());
    }
  }

  public void setItems(List<String> newItems) {
    // Clearing before addAll replaces the items instead of appending to them, and
    // notifyDataSetChanged then rebinds every visible row.
    items.clear();
    items.addAll(newItems);
    notifyDataSetChanged();
  }

  @Override public int getItemCount() {
    int count = items != null ? items.size() : 0;
    // 항목이 2개 이상이면 반복해서 보여주도록 항목 수의 300배를 반환한다.
    count = (items.size() > 1) ? (items.size() * 300) : count;
    // A single item gives a count of 1 and an empty list gives 0, so neither case repeats.
    return count;
  }

  public void setOnLinkClickListener(OnLinkClickListener newListener) {
    listener = newListener;
  }

  public class AutoBoardViewHolder extends RecyclerView.ViewHolder {
    TextView contentView;

    public AutoBoardViewHolder(ViewGroup parent) {
      super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_r2_auto_board, parent, false));
      contentView = itemView.findViewById(R.id.board);
    }
  }

  public interface OnLinkClickListener {
    public void onLinkClick(String url);
  }
}

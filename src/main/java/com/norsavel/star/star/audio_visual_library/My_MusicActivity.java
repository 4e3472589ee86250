/*
 * Plays one audio stream with a MediaPlayer and keeps a seek bar, an elapsed/total time label and
 * a scrolling lyric view in step with it. onCreate starts asynchronous preparation and a
 * background download of the lyric text, and the two may finish in either order. Once the player
 * is prepared, progressRunnable polls the position every 500 ms, and showProgress moves the bar,
 * the label and the highlighted line. parseLrc writes lrcInfo and lrcTimes on the main thread,
 * where showProgress also reads them, so they need no locking.
 */
package com.norsavel.star.star.audio_visual_library;

import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.utils.ImageLoad;
import com.norsavel.star.common.utils.StatusBarUtils;
import com.norsavel.star.common.utils.ToastUtils;
import com.norsavel.star.common.widget.LrcView;
import com.norsavel.star.star.disscues.LrcInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 播放一首音乐并滚动显示歌词。
 * extra：url 音频地址，str 歌词文本地址，imgurl 封面，title 标题，title2 说明。
 * 歌词为文本：带 [mm:ss.xx] 时间标签的行按播放进度高亮，没有时间标签的行按进度平均分配。
 */
public class My_MusicActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Matches one tag: minutes and seconds of one or two digits each, then an optional fraction of
     * one to three digits after '.' or ':'. Groups 1 to 3 feed the millisecond sum in parseLrc.
     */
    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d{1,2}):(\\d{1,2})(?:[.:](\\d{1,3}))?\\]");

    private ImageView iv_my_music_back;
    private TextView tv_my_music_title;
    private ImageView iv_my_music_cover;
    private TextView tv_my_music_title2;
    private LrcView lrc_my_music;
    private SeekBar sb_my_music;
    private TextView tv_my_music_time;
    private ImageView iv_my_music_play;

    private MediaPlayer mediaPlayer;
    /**
     * Set only in onPrepared, and cleared on error and in onDestroy. Each call that needs a
     * prepared player, such as getDuration, seekTo or start, is checked against it first.
     */
    private boolean prepared;
    /**
     * True while the user drags the seek bar, so the poller does not pull the thumb away from the
     * finger.
     */
    private boolean seeking;
    private LrcInfo lrcInfo;
    //每行歌词的开始时间（毫秒），没有时间标签时为 null
    private long[] lrcTimes;
    private Handler handler = new Handler();

    /**
     * Once started, it reposts itself every 500 ms for the life of the activity, even while paused
     * or not prepared; in those states it simply skips the update. onDestroy removes it.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (prepared && !seeking) {
                showProgress(mediaPlayer.getCurrentPosition());
            }
            handler.postDelayed(this, 500);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_music);
        StatusBarUtils.setStatusBarARGBColor(this, Color.WHITE);
        initView();
        initPlayer(getIntent().getStringExtra("url"));
        loadLrc(getIntent().getStringExtra("str"));
    }

    private void initView() {
        iv_my_music_back = (ImageView) findViewById(R.id.iv_my_music_back);
        tv_my_music_title = (TextView) findViewById(R.id.tv_my_music_title);
        iv_my_music_cover = (ImageView) findViewById(R.id.iv_my_music_cover);
        tv_my_music_title2 = (TextView) findViewById(R.id.tv_my_music_title2);
        lrc_my_music = (LrcView) findViewById(R.id.lrc_my_music);
        sb_my_music = (SeekBar) findViewById(R.id.sb_my_music);
        tv_my_music_time = (TextView) findViewById(R.id.tv_my_music_time);
        iv_my_music_play = (ImageView) findViewById(R.id.iv_my_music_play);

        tv_my_music_title.setText(getIntent().getStringExtra("title"));
        tv_my_music_title2.setText(getIntent().getStringExtra("title2"));
        ImageLoad.loadImage(getIntent().getStringExtra("imgurl"), iv_my_music_cover);
        tv_my_music_time.setText(formatTime(0) + "/" + formatTime(0));

        iv_my_music_back.setOnClickListener(this);
        iv_my_music_play.setOnClickListener(this);
        // While dragging, only the time label follows the finger. The player seeks once, on
        // release, rather than on every move.
        sb_my_music.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && prepared) {
                    tv_my_music_time.setText(formatTime(progress) + "/" + formatTime(mediaPlayer.getDuration()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
                if (prepared) {
                    mediaPlayer.seekTo(seekBar.getProgress());
                    showProgress(seekBar.getProgress());
                }
            }
        });
    }

    private void initPlayer(String url) {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // The bar's max is the duration in milliseconds, so bar progress and player
                // position share one unit and need no conversion.
                sb_my_music.setMax(mp.getDuration());
                mp.start();
                iv_my_music_play.setImageResource(android.R.drawable.ic_media_pause);
                handler.post(progressRunnable);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                iv_my_music_play.setImageResource(android.R.drawable.ic_media_play);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                prepared = false;
                iv_my_music_play.setImageResource(android.R.drawable.ic_media_play);
                ToastUtils.showMessage("音乐播放失败");
                return true;
            }
        });
        // If setting the source or starting preparation throws, prepared stays false, and every
        // control except back stays inert.
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showMessage("音乐播放失败");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_my_music_back:
                finish();
                break;
            case R.id.iv_my_music_play:
                if (!prepared) {
                    return;
                }
                // After playback completes, isPlaying is false, so a tap calls start, which plays
                // the track again from the beginning.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    iv_my_music_play.setImageResource(android.R.drawable.ic_media_play);
                } else {
                    mediaPlayer.start();
                    iv_my_music_play.setImageResource(android.R.drawable.ic_media_pause);
                }
                break;
        }
    }

    private void showProgress(int position) {
        int duration = mediaPlayer.getDuration();
        sb_my_music.setProgress(position);
        tv_my_music_time.setText(formatTime(position) + "/" + formatTime(duration));
        if (lrcInfo == null || lrcInfo.getLrclist().isEmpty()) {
            return;
        }
        int size = lrcInfo.getLrclist().size();
        int index = 0;
        if (lrcTimes != null) {
            for (int i = 0; i < size; i++) {
                // lrcTimes is sorted ascending and has one entry per lyric line, so this keeps the
                // last line that has already started. Before the first start time, index stays 0.
                if (lrcTimes[i] <= position) {
                    index = i;
                }
            }
        } else if (duration > 0) {
            // The product is computed in long so that position times size cannot overflow int.
            // Example: with 10 lines, a duration of 200000 and a position of 45000, 450000 /
            // 200000 gives 2, the third line.
            index = (int) ((long) position * size / duration);
        }
        // This clamp covers a position equal to the duration, where the even split would give
        // size.
        lrc_my_music.setIndex(Math.min(index, size - 1));
    }

    //下载歌词文本（子线程），解析后在主线程显示
    private void loadLrc(final String lrcUrl) {
        if (lrcUrl == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final StringBuilder text = new StringBuilder();
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(lrcUrl).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // Any status other than 200 ends the thread with no UI update, leaving the
                    // screen without lyrics; any exception below does the same.
                    if (connection.getResponseCode() != 200) {
                        connection.disconnect();
                        return;
                    }
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        text.append(line).append('\n');
                    }
                    reader.close();
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The download can outlive the screen, so a finishing activity skips the
                        // parse and its views are not filled.
                        if (!isFinishing()) {
                            parseLrc(text.toString());
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Turns the lyric text into display lines. A line with several leading tags, such as
     * [00:10.00][00:20.00]text, yields one entry per tag, each with the same text. Tag-free lines
     * are kept only when no line in the whole text is timed. In that case lrcTimes becomes null,
     * and showProgress spreads those lines evenly over the track.
     */
    private void parseLrc(String text) {
        final List<long[]> timed = new ArrayList<>();
        final List<String> timedText = new ArrayList<>();
        List<String> plain = new ArrayList<>();
        for (String raw : text.split("\n")) {
            String line = raw.trim();
            if (line.isEmpty()) {
                continue;
            }
            Matcher matcher = TIME_TAG.matcher(line);
            List<Long> times = new ArrayList<>();
            int end = 0;
            // Only tags that follow one another from the very start of the line count. The first
            // gap or piece of text ends the loop, so a tag in the middle of a line stays in its
            // text.
            while (matcher.find() && matcher.start() == end) {
                // Example: [01:02.5] gives 1*60000 + 2*1000 = 62000, and the fraction "5" padded
                // to "500" adds 500, for 62500. [01:02.45] pads to "450" and gives 62450.
                long ms = Long.parseLong(matcher.group(1)) * 60000 + Long.parseLong(matcher.group(2)) * 1000;
                if (matcher.group(3) != null) {
                    String fraction = (matcher.group(3) + "00").substring(0, 3);
                    ms += Long.parseLong(fraction);
                }
                times.add(ms);
                end = matcher.end();
            }
            if (!times.isEmpty()) {
                for (Long time : times) {
                    // Each entry stores its time and the index of its own copy of the text in
                    // timedText, so sorting the entries keeps each time paired with its words.
                    timed.add(new long[]{time, timedText.size()});
                    timedText.add(line.substring(end).trim());
                }
            } else if (!(line.startsWith("[") && line.endsWith("]"))) {
                //[ti:歌名] 之类的标签行不显示
                plain.add(line);
            }
        }

        List<LrcInfo.LrclistBean> lrclist = new ArrayList<>();
        if (!timed.isEmpty()) {
            // Sorting by time gives the ascending lrcTimes that showProgress expects.
            // Collections.sort is stable, so lines with equal times keep their file order.
            Collections.sort(timed, new Comparator<long[]>() {
                @Override
                public int compare(long[] a, long[] b) {
                    return Long.compare(a[0], b[0]);
                }
            });
            lrcTimes = new long[timed.size()];
            for (int i = 0; i < timed.size(); i++) {
                lrcTimes[i] = timed.get(i)[0];
                LrcInfo.LrclistBean bean = new LrcInfo.LrclistBean();
                bean.setTitle(formatTime((int) timed.get(i)[0]));
                bean.setContent(timedText.get((int) timed.get(i)[1]));
                lrclist.add(bean);
            }
        } else {
            lrcTimes = null;
            for (String line : plain) {
                LrcInfo.LrclistBean bean = new LrcInfo.LrclistBean();
                bean.setTitle("");
                bean.setContent(line);
                lrclist.add(bean);
            }
        }
        lrcInfo = new LrcInfo();
        lrcInfo.setLrclist(lrclist);
        lrc_my_music.setmLrcList(lrcInfo);
        // If the player is already prepared, the lyric view jumps to the current line now instead
        // of waiting for the next poll.
        if (prepared) {
            showProgress(mediaPlayer.getCurrentPosition());
        }
    }

    //毫秒转 mm:ss
    private static String formatTime(int ms) {
        // Example: 125000 ms gives 125 s, shown as 02:05. Minutes are not wrapped at 60, so
        // 3725000 ms shows 62:05.
        int seconds = ms / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the poller before release keeps it from touching a released player.
        handler.removeCallbacks(progressRunnable);
        prepared = false;
        mediaPlayer.release();
    }
}

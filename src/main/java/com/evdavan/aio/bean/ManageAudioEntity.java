package com.evdavan.aio.bean;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.ArrayList;
import java.util.List;

/**
 * A header of the recorded-noise list: the session (secId) and date of its clips, which are its child nodes.
 */
public class ManageAudioEntity extends BaseExpandNode {
    public String secId;
    public long date;
    public List<BaseNode> data = new ArrayList<>();

    /** Whether the header shows its clips (the list opens with the first group expanded). */
    public void setHeader(boolean expanded) {
        setExpanded(expanded);
    }

    @Override
    public List<BaseNode> getChildNode() {
        return data;
    }

    /** One recorded noise clip (a row of tb_mp3) and its state in the list. */
    public static class AudioEntity extends BaseNode {
        public long mp3Id;
        public String secId;
        public long sectionId;
        public String fileName;
        public String fileUrl;
        public long fileSize;
        public long createDate;
        public String time;
        public long avgDb;
        public long totalDur;
        public float diff;
        public int labelIndex;
        public long clickCount;
        public boolean isClicked;
        public boolean isFavorite;
        public String realTimeNoise;
        public float[] reals;
        public boolean isPlaying;
        public boolean isSaved;
        public boolean check;
        public boolean heard;
        public int count;
        public long countDur;
        public int max;
        public int progress;

        @Override
        public List<BaseNode> getChildNode() {
            return null;
        }
    }
}

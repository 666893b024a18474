/*
 * Holds one role-play dialogue line: its text, role, remote and local audio locations, estimated
 * recording time and the flags the list binding reads. fromSentence builds instances from a
 * network sentence bean and attaches the RolePlayPresenter that isSelfRole consults. Parcel
 * support copies strings, numbers and the playing, recording, isMine and hasRecorded flags. It
 * does not copy the presenter, index, score JSON, cached text or the highlighted, selected,
 * pending and enabled flags.
 */
package com.galnerex.interactive.ui.roleplay;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spanned;
import android.text.TextUtils;

import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.interactive.ui.parser.InteractiveDataParser;
import com.galnerex.interactive.ui.presenter.RolePlayPresenter;
import com.galnerex.interactive.ui.presenter.WorkPresenter;

import org.json.JSONObject;

/**
 * 角色对话的数据模型
 */
public class RolePlayEntity implements Parcelable {
    public String remark;
    public String comment;
    public String role;
    public String label;

    public int sequenceNo;  //这是编号
    /**
     * Also switches the avatar to the animated playing image.
     */
    public boolean playing;   //控制播放
    public boolean recording; //控制录音
    public long durationMs; //录音时长
    /**
     * Position passed to fromSentence; not carried through a Parcel.
     */
    public int index;

    public String sentenceId; //句子id
    public String sentenceText;  //句子
    public String evaluation;  //评测text
    public String audioPath;
    public String audioUrl;
    public int scoreLevel;

    public boolean hasRecorded;
    public boolean highlighted;//是否高亮
    public boolean selected;
    public RolePlayPresenter session; //presenter
    public String     colorKey;
    /**
     * When non-null, RolePlayItemHandler shows the score instead of the record button.
     */
    public JSONObject scoreJson;     //评测的分数
    protected boolean isMine;        //是否是自己
    public Spanned    contentSpanned; //加载缓存
    public WorkPresenter scoreState;
    /**
     * With no score yet, true shows the record button reset to its ready state.
     */
    public boolean pending;//是否准备状态
    /** Set by WorkPresenter.bindItems: with cached practice data a result is posted on the bus instead of submitted. */
    public boolean enabled;

    /**
     * Requires session to be set; TextUtils.equals treats two nulls as equal, so a null current
     * role matches a null role.
     */
    public boolean isSelfRole() {
        return TextUtils.equals(session.getCurrentRole(), role);
    }

    /**
     * 转化实体类
     */
    public static RolePlayEntity fromSentence(RolePlayPresenter session,
                                              XSRolePlayEntity.ContentBean.SectionBean.SentenceBean
                                                      sentenceBean, int index) {
        RolePlayEntity entity = new RolePlayEntity();
        String text = sentenceBean.getAstring();
        String score = sentenceBean.getEvaluation();
        String role = sentenceBean.getRole();
        String sound_eng_url = sentenceBean.getSound_eng_url();
        entity.sentenceText = text;
        entity.evaluation = score;
        entity.role = role;
        // The remote URL is the configured data base URL plus the bean's relative sound path, and
        // the same relative path also yields the local cache path below.
        entity.audioUrl = AppConfig.getInstance().getDataUrl() + sound_eng_url;
        entity.audioPath = FileUtil.getAudioPath(sound_eng_url);
        entity.sentenceId = sentenceBean.getId();
        entity.session = session;
        //获取时长(录音时间)
        entity.durationMs = InteractiveDataParser.estimateDurationMs(text);
        entity.index = index;
        return entity;
    }

    public RolePlayEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a new field must be inserted
     * at the same position in both.
     */
    protected RolePlayEntity(Parcel in) {
        sequenceNo = in.readInt();
        label = in.readString();
        // Booleans travel as single bytes, 1 for true and 0 for false.
        playing = in.readByte() != 0;
        recording = in.readByte() != 0;
        durationMs = in.readLong();
        isMine = in.readByte() != 0;
        hasRecorded = in.readByte() != 0;
        sentenceText = in.readString();
        evaluation = in.readString();
        audioPath = in.readString();
        audioUrl = in.readString();
        remark = in.readString();
        comment = in.readString();
        scoreLevel = in.readInt();
        role = in.readString();
        sentenceId = in.readString();
        colorKey = in.readString();
    }

    public static final Creator<RolePlayEntity> CREATOR = new Creator<RolePlayEntity>() {
        @Override
        public RolePlayEntity createFromParcel(Parcel in) {
            return new RolePlayEntity(in);
        }

        @Override
        public RolePlayEntity[] newArray(int size) {
            return new RolePlayEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sequenceNo);
        dest.writeString(label);
        dest.writeByte((byte) (playing ? 1 : 0));
        dest.writeByte((byte) (recording ? 1 : 0));
        dest.writeLong(durationMs);
        dest.writeByte((byte) (isMine ? 1 : 0));
        dest.writeByte((byte) (hasRecorded ? 1 : 0));
        dest.writeString(sentenceText);
        dest.writeString(evaluation);
        dest.writeString(audioPath);
        dest.writeString(audioUrl);
        dest.writeString(remark);
        dest.writeString(comment);
        dest.writeInt(scoreLevel);
        dest.writeString(role);
        dest.writeString(sentenceId);
        dest.writeString(colorKey);
    }
}

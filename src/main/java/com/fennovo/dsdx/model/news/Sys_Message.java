package com.fennovo.dsdx.model.news;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

import java.io.Serializable;
import java.util.Date;

@Table(name = "sys_message")
public class Sys_Message implements Serializable {

  /**
   * Changing this number makes instances serialized under the old one fail to deserialize.
   */
  private static final long serialVersionUID = 2018515;
  /**
   * _id is the key of the sys_message table. messageId is a separate column, not the key.
   */
  @Id
  @Column(name = "_id")
  private int _id;
  //消息ID
  @Column(name = "message_id")
  private int messageId;
  //消息类型，取值见 SysMsgConstant
  @Column(name = "message_type")
  private int messageType;

  //消息标题
  @Column(name = "title")
  private String title;

  /**
   * 消息内容
   */
  @Column(name = "content")
  private String content;

  /**
   * 消息发送者
   */
  @Column(name = "from_user_name")
  private String fromUserName;

  /**
   * 消息创建时间
   *
   */
  @Column(name = "create_date")
  private Date createDate;
  /**
   * 消息状态 0:未读 1:已读
   */
  @Column(name = "msg_state")
  private int msgState;
  /**
   * 导致消息的行为
   */
  @Column(name = "message_action")
  private int messageAction;
  //app新闻栏类型
  @Column(name = "content_type")
  private int contentType;
  /**
   * 未读消息数量
   */
  @Column(name = "unreadmsgcount")
  private int unreadMsgCount;


  //消息类型
  public enum SysMesageContentType{
    /**
     * Add new constants at the end. Inserting one earlier shifts the ordinal() of every constant
     * after it.
     */
    SYSMSG              //系统信息
    ,NEWSTYPE            //新闻消息
    ,ORDERMSG            //订单消息
    ,FIND_FACTORY          //查找工厂
    ,AUTHORIZED          //授权信息
    ,GOODSMSG            //货品消息
    ,MENBER      //会员信息
    ,STORE_DATA       //店铺数据
    ,GOODSCANCEL       //货品审核
    ,VISIT_NOTIC     //回访提醒
  }


  /**
   * Non-static inner class, but its constants are compile-time values read as
   * Sys_Message.SysMsgConstant.msgType_sys with no instance needed.
   */
  public class SysMsgConstant {

    /**
     * 系统消息
     */
    public static final int msgType_sys = 1;
    /**
     * Codes run 1 to 8 with no 0, so a messageType left at its default 0 matches none of them.
     */
    public static final int msgType_apply = 2;
    public static final int msgType_order = 3;
    public static final int msgType_menber = 4;
    public static final int msgType_goods = 5;
    public static final int msgType_huod = 6;
    public static final int msgType_crm = 7;
    public static final int msgType_project = 8;

  }

  //消息状态
  public enum SysMesageStatus {

    /**
     * Ordinals match msgState: UNREAD.ordinal() is 0 and HAVEREAD.ordinal() is 1. Swapping the two
     * breaks that match.
     */
    UNREAD, //未读
    HAVEREAD; //已读

  }

  /**
   * @return the _id
   */
  public int get_id() {
    return _id;
  }

  /**
   * @param id the _id to set
   */
  public void set_id(int id) {
    this._id = id;
  }

  /**
   * @return the messageId
   */
  public int getMessageId() {
    return messageId;
  }

  /**
   * @param messageId the messageId to set
   */
  public void setMessageId(int messageId) {
    this.messageId = messageId;
  }

  /**
   * @return the messageType
   */
  public int getMessageType() {
    return messageType;
  }

  /**
   * @param messageType the messageType to set
   */
  public void setMessageType(int messageType) {
    // Takes any int. Nothing here limits it to the SysMsgConstant codes.
    this.messageType = messageType;
  }

  /**
   * @return the title
   */
  public String getTitle() {
    return title;
  }

  /**
   * @param title the title to set
   */
  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * @return the content
   */
  public String getContent() {
    return content;
  }

  /**
   * @param content the content to set
   */
  public void setContent(String content) {
    this.content = content;
  }

  /**
   * @return the fromUserName
   */
  public String getFromUserName() {
    return fromUserName;
  }

  /**
   * @param fromUserName the fromUserName to set
   */
  public void setFromUserName(String fromUserName) {
    this.fromUserName = fromUserName;
  }

  /**
   * @return the createDate
   */
  public Date getCreateDate() {
    // Returns the stored Date object itself, so changing it changes this message's createDate.
    return createDate;
  }

  /**
   * @param createDate the createDate to set
   */
  public void setCreateDate(Date createDate) {
    this.createDate = createDate;
  }

  /**
   * @return the msgState
   */
  public int getMsgState() {
    return msgState;
  }

  /**
   * @param msgState the msgState to set
   */
  public void setMsgState(int msgState) {
    this.msgState = msgState;
  }


  /**
   * @return the messageAction
   */
  public int getMessageAction() {
    return messageAction;
  }


  /**
   * @param messageAction the messageAction to set
   */
  public void setMessageAction(int messageAction) {
    this.messageAction = messageAction;
  }

  /**
   * @return the unreadMsgCount
   */
  public int getUnreadMsgCount() {
    // The count is kept on each message as its own column. Nothing here recomputes it from
    // msgState.
    return unreadMsgCount;
  }


  /**
   * @param unreadMsgCount the unreadMsgCount to set
   */
  public void setUnreadMsgCount(int unreadMsgCount) {
    this.unreadMsgCount = unreadMsgCount;
  }

  public int getContentType() {
    // contentType is a plain int. Nothing here ties it to SysMesageContentType ordinals.
    return contentType;
  }

  public void setContentType(int contentType) {
    this.contentType = contentType;
  }

}

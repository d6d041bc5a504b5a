/*
 * Holds a friend's profile: ids, avatar and display fields, robot and tourist flags, and an int
 * account state. Each field has a fixed protostuff tag from 1 to 16. Tags 1 to 14 carry the same
 * fields as QueryUserInfoRsp. Tag 15 differs between the two types: here it is accountAvatar,
 * there it is level. The class only stores values, with no checks or defaults and no copying of
 * the strings.
 */
package com.heytap.game.instant.platform.proto.response;

import io.protostuff.Tag;

public class QueryUserFriendInfoRsp
{
	@Tag(1)
	private String uid;

	@Tag(2)
	private String channelUid;

	@Tag(3)
	private String avatar;

	@Tag(4)
	private String nickName;

	@Tag(5)
	private String sex;

	/**
	 * This is a boxed Integer, so an unknown age can travel as null instead of 0. Anyone who
	 * unboxes getAge into an int must check for null first.
	 */
	@Tag(6)
	private Integer age;

	@Tag(7)
	private String birthday;

	@Tag(8)
	private String location;

	@Tag(9)
	private String constellation;

	@Tag(10)
	private String sign;

	@Tag(11)
	private String phoneNum;

	/**
	 * The accessors for this flag are getRobot and setRobot, so bean-style tools see a property
	 * named robot, not isRobot. The same holds for isTourist below.
	 */
	@Tag(12)
	private boolean isRobot;

	@Tag(13)
	private boolean isTourist;

	/**
	 * This is a boxed Long and may be null. Unboxing it without a check throws
	 * NullPointerException.
	 */
	@Tag(14)
	private Long oid;

	@Tag(15)
	private boolean accountAvatar;

	/**
	 * As a primitive int this carries 0 when never set. The class gives the codes no meaning of
	 * its own.
	 */
	@Tag(16)
	private int userAccountState;

	@Override
	public String toString() {
		return "QueryUserFriendInfoRsp{" +
				"uid='" + uid + '\'' +
				", channelUid='" + channelUid + '\'' +
				", avatar='" + avatar + '\'' +
				", nickName='" + nickName + '\'' +
				", sex='" + sex + '\'' +
				", age=" + age +
				", birthday='" + birthday + '\'' +
				", location='" + location + '\'' +
				", constellation='" + constellation + '\'' +
				", sign='" + sign + '\'' +
				", phoneNum='" + phoneNum + '\'' +
				", isRobot=" + isRobot +
				", isTourist=" + isTourist +
				", oid=" + oid +
				", accountAvatar=" + accountAvatar +
				", userAccountState=" + userAccountState +
				'}';
	}

	public boolean getAccountAvatar()
	{
		return accountAvatar;
	}

	public Integer getAge()
	{
		return age;
	}

	public String getAvatar()
	{
		return avatar;
	}

	public String getBirthday()
	{
		return birthday;
	}

	public String getChannelUid()
	{
		return channelUid;
	}

	public String getConstellation()
	{
		return constellation;
	}

	public String getLocation()
	{
		return location;
	}

	public String getNickName()
	{
		return nickName;
	}

	public Long getOid()
	{
		return oid;
	}

	public String getPhoneNum()
	{
		return phoneNum;
	}

	public boolean getRobot()
	{
		return isRobot;
	}

	public String getSex()
	{
		return sex;
	}

	public String getSign()
	{
		return sign;
	}

	public boolean getTourist()
	{
		return isTourist;
	}

	public String getUid()
	{
		return uid;
	}

	public int getUserAccountState()
	{
		return userAccountState;
	}

	public void setAccountAvatar(boolean accountAvatar)
	{
		this.accountAvatar = accountAvatar;
	}

	public void setAge(Integer age)
	{
		this.age = age;
	}

	public void setAvatar(String avatar)
	{
		this.avatar = avatar;
	}

	public void setBirthday(String birthday)
	{
		this.birthday = birthday;
	}

	public void setChannelUid(String channelUid)
	{
		this.channelUid = channelUid;
	}

	public void setConstellation(String constellation)
	{
		this.constellation = constellation;
	}

	public void setLocation(String location)
	{
		this.location = location;
	}

	public void setNickName(String nickName)
	{
		this.nickName = nickName;
	}

	public void setOid(Long oid)
	{
		this.oid = oid;
	}

	public void setPhoneNum(String phoneNum)
	{
		this.phoneNum = phoneNum;
	}

	public void setRobot(boolean robot)
	{
		isRobot = robot;
	}

	public void setSex(String sex)
	{
		this.sex = sex;
	}

	public void setSign(String sign)
	{
		this.sign = sign;
	}

	public void setTourist(boolean tourist)
	{
		isTourist = tourist;
	}

	public void setUid(String uid)
	{
		this.uid = uid;
	}

	public void setUserAccountState(int userAccountState)
	{
		this.userAccountState = userAccountState;
	}
}

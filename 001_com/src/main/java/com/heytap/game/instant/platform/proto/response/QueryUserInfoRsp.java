/*
 * Holds a user's profile: ids, avatar, name and other display fields, robot and tourist flags, and
 * a level kept as a string. Each field has a fixed protostuff tag. Tags 1 to 14 match
 * QueryUserFriendInfoRsp field for field. Tag 15 differs: it is level here and accountAvatar
 * there, so the two types must not be decoded as each other. The class only stores and returns
 * values.
 */
package com.heytap.game.instant.platform.proto.response;

import io.protostuff.Tag;

public class QueryUserInfoRsp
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
	 * This is nullable, so an unknown age stays null. Unboxing the result of getAge into an int
	 * fails when it is null.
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
	 * It is exposed as getRobot and setRobot, so bean-based mapping sees a property named robot.
	 * The same is true of isTourist.
	 */
	@Tag(12)
	private boolean isRobot;

	@Tag(13)
	private boolean isTourist;

	/**
	 * This is a boxed Long and stays null until set.
	 */
	@Tag(14)
	private Long oid;

	/**
	 * It is kept as a String rather than a number, so no parsing or range check happens here.
	 */
	@Tag(15)
	private String level;

	@Override
	public String toString() {
		return "QueryUserInfoRsp{" +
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
				", level='" + level + '\'' +
				'}';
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

	public String getLevel()
	{
		return level;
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

	public void setLevel(String level)
	{
		this.level = level;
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
}

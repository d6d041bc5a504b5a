/*
 * Describes one real-name verification rule: its id, a linked anti-addiction config id, int codes
 * for what happens at payment and at game entry, and a trial duration and period. @ApiModel and
 * @ApiModelProperty supply the Swagger documentation text, and the @Tag numbers fix the protostuff
 * wire fields. All fields are boxed Integers, so any of them may be null and must be checked
 * before unboxing.
 */
package com.heytap.game.instant.platform.proto.response;

import io.protostuff.Tag;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "RealnameRuleRsp", description = "实名认证规则")
public class RealnameRuleRsp
{
	@Tag(1)
	@ApiModelProperty("id")
	private Integer id;

	@Tag(2)
	@ApiModelProperty("防沉迷配置表id")
	private Integer configId;

	/**
	 * The allowed code values appear only in the Swagger text. This class does not check that
	 * payType or gameType holds one of them.
	 */
	@Tag(3)
	@ApiModelProperty("\u4ed8\u8d39\u65f6\uff1a0-\u4e0d\u5f39\u51fa\u8ba4\u8bc1\uff1b1-\u5f3a\u5236\u8ba4\u8bc1\uff08\u4e0d\u53ef\u8df3\u8fc7\uff09\ufffd?2-\u5f39\u51fa\u8ba4\u8bc1\uff08\u53ef\u8df3\u8fc7\ufffd?")
	private Integer payType;

	@Tag(4)
	@ApiModelProperty("\u8fdb\u5165\u6e38\u620f\u65f6\uff1a0-\u4e0d\u5f39\u51fa\u8ba4\u8bc1\uff1b1-\u5f3a\u5236\u8ba4\u8bc1\uff08\u4e0d\u53ef\u8df3\u8fc7\uff09\ufffd?2-\u5f39\u51fa\u8ba4\u8bc1\uff08\u53ef\u8df3\u8fc7\ufffd?")
	private Integer gameType;

	/**
	 * Its Swagger note gives the unit as minutes, so 30 means thirty minutes. No conversion
	 * happens here.
	 */
	@Tag(5)
	@ApiModelProperty("体验时长，单位：min")
	private Integer experienceTime;

	@Tag(6)
	@ApiModelProperty("\u4f53\u9a8c\u5468\u671f\uff0c\u5355\u4f4d\uff1a\ufffd?")
	private Integer experiencePeriod;

	@Override
	public String toString() {
		return "RealnameRuleRsp{" +
				"id=" + id +
				", configId=" + configId +
				", payType=" + payType +
				", gameType=" + gameType +
				", experienceTime=" + experienceTime +
				", experiencePeriod=" + experiencePeriod +
				'}';
	}

	public Integer getConfigId()
	{
		return configId;
	}

	public Integer getExperiencePeriod()
	{
		return experiencePeriod;
	}

	public Integer getExperienceTime()
	{
		return experienceTime;
	}

	public Integer getGameType()
	{
		return gameType;
	}

	public Integer getId()
	{
		return id;
	}

	public Integer getPayType()
	{
		return payType;
	}

	public void setConfigId(Integer configId)
	{
		this.configId = configId;
	}

	public void setExperiencePeriod(Integer experiencePeriod)
	{
		this.experiencePeriod = experiencePeriod;
	}

	public void setExperienceTime(Integer experienceTime)
	{
		this.experienceTime = experienceTime;
	}

	public void setGameType(Integer gameType)
	{
		this.gameType = gameType;
	}

	public void setId(Integer id)
	{
		this.id = id;
	}

	public void setPayType(Integer payType)
	{
		this.payType = payType;
	}
}

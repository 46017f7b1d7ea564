package com.renbevia.tnqd.util;

/**
 * 车型id → 车系（1-4），大于2为大车（取货/退货验证码向派单人询问）
 * 分组与订单详情页类型一致（TuniaoQdAdapter.getOrderDetailUIType）
 */
public class Car4Type {

	public static int getCar4Type(String carId) {
		int id;
		try {
			id = Integer.parseInt(carId);
		} catch (NumberFormatException e) {
			return 1;// 没有车型
		}
		if (id == 2 || id == 12 || id == 13 || id == 14 || id == 58) {
			return 2;// 快件
		} else if ((id >= 46 && id <= 53) || id == 59) {
			return 3;// 专车（单程专线）
		} else if ((id >= 15 && id <= 18) || (id >= 36 && id <= 44)) {
			return 4;// 干线（整车/零担）
		}
		return 1;// 专送、急件、带货等小车
	}
}

package com.qh360.ane.func.count;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.qh360.ane.event.AneEventBroadcast;
import com.qihoo.stat.QHStatDo;

/**
 * 游戏数据统计分析 Function集合
 * 
 */
public class QHStatDoFunction implements FREFunction{
	
	private String TAG = "QHStatDo";

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		// Saved statically so shared event code can reach the current context.
		AneEventBroadcast.freContext = context;
		try {
			// args[0] selects the report: 1 level, 2 pay, 3 use, 4 player. Any other value does
			// nothing.
			int type = args[0].getAsInt();
			
			if(type == 1){ //关卡
				// Level subtype: 1 start, 2 finish, 3 fail. Other values are ignored.
				int levelType = args[1].getAsInt();
				String levelName = args[2].getAsString();	
				
				if(levelType == 1){
					startLevel(levelName);
				}else if(levelType == 2){
					finishLevel(levelName);
				}else if(levelType == 3){
					// The reason is read only for a failed level, so start and finish need just
					// three arguments.
					String reason = args[3].getAsString();	
					failLevel(levelName, reason);
				}
	
			}else if(type ==2){
				// Pay needs six arguments in this order: cash, cashType, number, props, source.
				int cash = args[1].getAsInt();
				String cashType = args[2].getAsString();	
				int number = args[3].getAsInt();	
				String props = args[4].getAsString();	
				int source = args[5].getAsInt();	
				pay(cash, cashType, number, props, source);
			}else if(type ==3){
				// Use needs seven arguments, ending with the level name.
				String name = args[1].getAsString();
				String propType = args[2].getAsString();	
				int number = args[3].getAsInt();	
				String coinType = args[4].getAsString();	
				int coin = args[5].getAsInt();
				String level = args[6].getAsString();
				use(name, propType, number, coinType, coin, level);
			}else if(type ==4){
				// Player needs eight arguments, with age and gender as ints.
				String id = args[1].getAsString();
				int age = args[2].getAsInt();	
				int gender = args[3].getAsInt();	
				String source = args[4].getAsString();	
				String rank = args[5].getAsString();
				String server = args[6].getAsString();
				String comment = args[7].getAsString();	
				player(id, age, gender, source, rank, server, comment);
			}
			
		} catch(Exception e) {
			// Short argument lists or wrong types fail here and go back as a status event.
			context.dispatchStatusEventAsync(TAG, "统计传入参数错误：" + e.getMessage());
		}
		
		return null;
	}
	
	/**开始关卡
	 * @param level  关卡名称
	 */
	public void startLevel(String level){		
		Log.d(TAG, "---------startLevel-------");
		QHStatDo.startLevel(level);
	};
	
	/**成功完成关卡
	 * @param level 关卡名称
	 */
	public void finishLevel(String level){
		Log.d(TAG, "---------finishLevel-------");
		QHStatDo.finishLevel(level);
	};
	
	/**未完成关卡
	 * @param level 关卡名称
	 * @param reason 处于某关卡时的状况
	 */
	public void failLevel(String level,String reason){
		Log.d(TAG, "---------failLevel-------");
		QHStatDo.failLevel(level, reason);
	};
	
	/**玩家付费
	 * @param cash  付费金额
	 * @param cashType 付费渠道
	 * @param number 付费购买的虚拟币数量
	 * @param props  付费付款所得到的产品、规则ID
	 * @param source 付费时被游戏推荐购买的商品
	 */
	public void pay(int cash, String cashType, int number, String props, int source){
		Log.d(TAG, "---------pay-------");
		QHStatDo.pay(cash, cashType, number, props, source);
	};
	
	/**虚拟币消费/购买道具
	 * @param name 购买的道具名称
	 * @param type 道具类型
	 * @param number 道具数量
	 * @param coinType 道具用掉的虚拟币类型
	 * @param coin 共消费了多少虚拟币
	 * @param level 虚拟币消费 发生在哪一关
	 */
	public void use(String name, String type, int number, String coinType, int coin, String level){
		Log.d(TAG, "---------use-------");
		QHStatDo.use(name, type, number, coinType, coin, level);
	};  
	
	/**玩家信息
	 * @param id  玩家ID
	 * @param age 玩家年龄
	 * @param gender 玩家性别
	 * @param source 玩家来源
	 * @param rank 玩家等级
	 * @param server 玩家所在服务器
	 * @param comment 备注：其他数据
	 */
	public void player(String id, int age, int gender, String source, String rank, String server, String comment){
		Log.d(TAG, "---------player-------");
		QHStatDo.player(id, age, gender, source, rank, server, comment);
	}; 
	
	
}

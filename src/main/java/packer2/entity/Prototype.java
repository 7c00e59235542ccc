/*
 * Holds one editable entity's numeric parameters and a text constant, and gives each instance a
 * new id from a static counter. Parameters are read and written by numeric code through setParam__
 * and getParam__, where one code may write several aliased fields. save and load stream the
 * offset, constant and port in a fixed order. isMayIndex__ tests an index against the start and
 * end set by codes 1 and 2.
 */
package packer2.entity;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import packer2.Manage;

public class Prototype implements Cloneable {

	/**
	 * Shared by all instances; the constructor and clone each take the next value, so every new
	 * object gets a fresh id.
	 */
	private static int uid_counter = 0;

	private int uid;

	Prototype() {
		uid = uid_counter++;
	}

	/** Номер индекса 0 - n
	 * */
	public int I_ID;

	public int I_PBASE;

	/** Начальный индекс
	 * */
	protected int I_S;

	/** Координаты x, y
	 * */
	public int I_X, I_Y;

	/** h - high размер
	 * */
	public int I_H;
	public int I_W;

	public int I_P1;

	public int I_P2;

	protected int I_PASS;
	public int I_P3;

	/** Счетчик
	 * */
	private int I_COUNT;

	/** Конечный индекс
	 * */
	public int I_E;

	/** Текущий счетчик
	 * */
	private int I_CUR;

	/** Константа
	 * */
	private String constant;

	/** Тип объекта
	 * */
	public int I_TYPE;

	private int sx;

	private int sy;

	/** Ссылка на положение
	 * */
	public int I_LOCATION_ID;

	/** Тип тела
	 * */
	public int I_BODY_TYPE;

	/** Иконка
	 * */
	private int I_ICON;

	/** Порт
	 * */
	private int I_PORT;

	/** Номер порта
	 * */
	private int I_PORT_ID;

	/** Видимость
	 * */
	protected int I_VISIBLE;

	/** Тип слоя
	 * */
	protected int I_LAYER_TYPE;

	/** Слот
	 * */
	protected int I_SLOT;

	/** UnOrientCount
	 * */
	protected int I_UN_ORIENT_COUNT;

	/** Тип в списке .gai
	 * */
	public int I_GAI_TYPE;

	public int I_PACKET;

	private int I_LEN_FULL;

	/** P[n] Прочие параметры
	 * */
	public int I_P4, I_P5, I_P6, I_P7, I_P8;

	/** Координата смещения x, y
	 * */
	public final int getSx() { return sx; }
	/**
	 * Writing the offset also overwrites I_X, so the two stay equal until setParam__ or a direct
	 * assignment changes I_X.
	 */
	public void setSx(final int sx) {
		this.sx = sx;
		I_X = sx;
	}
	public final int getSy() { return sy; }
	public void setSy(final int sy) {
		this.sy = sy;
		I_Y = sy;
	}

	/**
	 * A null constant is replaced by the empty string here, so save never passes null to writeUTF.
	 */
	public final String getConstant() {
		if(constant == null) constant = "";
		return constant;
	}

	public final void setConstant(String constant) {
		this.constant = constant;
	}

	/** Задает, get тип порта
	 * */
	public final int getPort() { return I_PORT; }
	public final void setPort(final int port) { I_PORT = port; }

	@Override
	public Object clone() {
		try {
			Prototype p = ((Prototype) super.clone());
			// The copy gets a fresh id instead of the source's; all other fields come from
			// Object.clone's shallow copy.
			p.uid = uid_counter;
			uid_counter++;
			return p;
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}

	public int getType() { return -1; }

	public ArrayList<Index>getIndexes() { return null; }

	/** Возвращает имя */
	static String getTypeName(int type) {
		return Manage.O_NAME_LIST[type];
	}

	public final void setOrientCount(final	int ind) {
		I_UN_ORIENT_COUNT = ind;
	}

	/**
	 * Writes two ints, a UTF string, the port, then five zero ints, and load must read them in
	 * exactly this order.
	 */
	void save(DataOutputStream stream) throws IOException {
		stream.writeInt(sx);
		stream.writeInt(sy);
		stream.writeUTF(getConstant());
		stream.writeInt(I_PORT);
		stream.writeInt(0);
		stream.writeInt(0);
		stream.writeInt(0);
		stream.writeInt(0);
		stream.writeInt(0);
	}

	void load(DataInputStream stream) throws IOException {
		setSx(stream.readInt());
		setSy(stream.readInt());
		setConstant(stream.readUTF());
		I_PORT = stream.readInt();
		// The five reserved ints after the port are read and discarded to stay aligned with save.
		stream.readInt();
		stream.readInt();
		stream.readInt();
		stream.readInt();
		stream.readInt();
	}

	/**
	 * One code writes every field aliased to it: code 3 with value 7 sets I_W, I_PASS and I_P1 to
	 * 7, and unknown codes change nothing.
	 */
	public final void setParam__(final int code_id, final int value)  {
		switch(code_id) {
			//0-5
			case 0 : I_ID = I_PBASE = value; break;
			// Also sets the range start I_S that isMayIndex__ checks.
			case 1 : I_X = I_S = value; break;
			case 2 : I_Y = I_E = value; break;
			case 3 : I_W = I_PASS = I_P1 = value; break;
			case 4 : I_H = I_P2 = I_BODY_TYPE = value; break;
			case 5 : I_TYPE = I_LOCATION_ID = value; break;
			//6-9
			case 6 : I_P4 = value; break;
			case 7 : I_VISIBLE = I_P5 = value; break;
			case 8 : I_ICON = I_LAYER_TYPE = value; break;
			case 9 : I_SLOT = I_P6  = value; break;
			//10-14
			case 10: I_UN_ORIENT_COUNT = I_GAI_TYPE = value; break;
			case 11: I_PORT = value;         break;
			case 12: I_P7 = I_PACKET = value;         break;
			case 13: I_P8 = value;           break;
			case 14: I_P3 = value;           break;
			//15-18
			case 15: I_PORT_ID = value;           break;
			case 16: I_COUNT = value;           break;
			case 17: I_CUR = value;           break;
			case 18: I_LEN_FULL = value;           break;
			default: return;
		}
	}

	/**
	 * Reads back only one field per code, so code 12 returns I_P7 and unknown codes give 0.
	 */
	public final int getParam__(final int code_id) {
		switch(code_id) {
			case 0 : return I_ID;
			case 1 : return I_X;
			case 2 : return I_Y;
			case 3 : return I_W;
			case 4 : return I_H;
			case 5 : return I_TYPE;
			case 6 : return I_P4;
			case 7 : return I_VISIBLE;
			case 8 : return I_ICON;
			case 9 : return I_SLOT;
			case 10: return I_UN_ORIENT_COUNT;
			case 11: return I_PORT;
			case 12: return I_P7;
			case 13: return I_P8;
			case 14: return I_P3;
			case 15: return I_PORT_ID;
			case 16: return I_COUNT;
			case 17: return I_CUR;
			case 18: return I_LEN_FULL;
			default: return 0;
		}
	}

	/**
	 * Проверка на пренадлежность индекса
	 * @param index
	 * @return принадлежность
	 */
	final boolean isMayIndex__(int index) {
		// Inclusive at both ends: with I_S 5 and I_E 9, indexes 5 through 9 match, while 4 and 10
		// do not.
		if(I_S <= index && I_E >= index) return true;
		return false;
	}

}

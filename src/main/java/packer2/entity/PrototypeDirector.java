package packer2.entity;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import packer2.Manage;
import packer2.Upload;
import packer2.forms.JFrameImage;
import packer2.forms.JFrameListID;

/**
 * Ordered list of one kind of IndexesPrototype plus the current selection. Subclasses set
 * INTERNAL_PROTOTYPES in their constructor and call init again.
 */
public abstract class PrototypeDirector {

	protected JFrameListID frameListID;

	Director director;

	public JFrameImage jframe;

	protected CopyOnWriteArrayList<IndexesPrototype> list;

	protected IndexesPrototype prototype_cur;

	/** Допустимые типы связанных прототипов
	 * */
	protected int[] INTERNAL_PROTOTYPES = new int[0];

	private String[] list_id_model;

	private static String[] O_LAYERS_NAME_LIST = new String[]{"static",
		"dynamic",
		"slot",
		"exit",
		"enter",
		"pass"
	};

	PrototypeDirector() {
		director = Director.getInstance();
		list = new CopyOnWriteArrayList<IndexesPrototype>();
		frameListID = Manage.getInstace().frameListID;
		// INTERNAL_PROTOTYPES is still the empty default here, so list_id_model starts empty.
		init();
	}

	protected void init() {
		list_id_model = new String[INTERNAL_PROTOTYPES.length];
		for(int i = 0; i < INTERNAL_PROTOTYPES.length; i++) {
			int indx = INTERNAL_PROTOTYPES[i];
			list_id_model[i] = Manage.O_NAME_LIST[indx];
		}
	}

	/**
	 * The inserted element becomes the current one.
	 */
	public void add(final int index, final IndexesPrototype prototype) {
		director.change__(() -> list.add(index, prototype));
		setCur(getPrototype(index));
	}

	/**
	 * The selection moves to the previous element: removing position 2 of 5 selects position 1,
	 * removing position 0 selects the new first one. An element not in the list leaves the
	 * selection as is.
	 */
	boolean remove(final IndexesPrototype prototype) {
		int indx = getPosition(prototype);
		boolean ret = list.contains(prototype);
		director.change__(() -> list.remove(prototype));
		if(indx <= list.size()) indx--;
		if(indx < 0) indx++;
		if(ret) setCur(getPrototype(indx));
		return ret;
	}

	/**
	 * With no prototype at index a fresh one is cloned, so a copy is always inserted.
	 */
	boolean copy(final int index, final int index_dest) {
		IndexesPrototype prototype = getPrototype(index);
		if(prototype == null) prototype = getNewPrototype();
		IndexesPrototype newPrototype = (IndexesPrototype)prototype.clone();
		add(index_dest, newPrototype);
		Director.getInstance().usedVerifay(newPrototype);
		return true;
	}

	/** Изменить позицию цепочки
	 * */
	public final void changePos(int index, final int index_last, int index_dest) {
		int length = index_last - index;
		for(int i = 0; i <= length; i++) {
			changePos(index+i, index_dest+i);
			if(index < index_dest) {
				index--;
				index_dest--;
			}
		}
	}

	/** Изменить позицию
	 * */
	public final void changePos(final int index, final int index_dest) {
		// Destinations below 0 or past size are ignored. A forward move lands one lower because
		// the removal shifted later elements left; the last element moved to size stays last.
		if(index_dest < 0) return;
		if(index_dest > list.size()) return;
		IndexesPrototype prototype = getPrototype(index);
		remove(prototype);
		add(Math.min((index < (index_dest-1))?index_dest-1:index_dest, list.size()), prototype);
		setCur(prototype);
	}

	/**
	 * <br>У всех элементов цепочки прогружать иконки.</br>
	 */
	public final void iconsInit() {
		for(IndexesPrototype o : list) {
			o.getIcon();
		}
	}

	protected void settings() {
		jframe.setToolBarElementVisible(false);
		jframe.jToolBarObject.setVisible(false);
		jframe.jToolBarUnit.setVisible(false);
		jframe.jToolBarMap.setVisible(false);
	}

	/** Репайнт
	 * */
	public final void repaint() {
		jframe.render();
		jframe.repaint();
	}

	/**
	 * Layout: count, each prototype, current position, five reserved zeros, then the check value
	 * 566878 that load compares.
	 */
	final void save(DataOutputStream stream) {
		try {
			stream.writeInt(list.size());
			for(IndexesPrototype indexes : list) indexes.save(stream);
			// No selection is stored as position 0.
			stream.writeInt(getPosPrototypeСur());
			stream.writeInt(0);
			stream.writeInt(0);
			stream.writeInt(0);
			stream.writeInt(0);
			stream.writeInt(0);
			stream.writeInt(566878);//Контрольное число соответствия загрузки
		} catch (IOException e) {
			Manage.getInstace().logException(e);
		}
		Manage.getInstace().log(" save " + toString());
	}

	final void load(DataInputStream stream) {
		try {
			list.clear();
			list = new CopyOnWriteArrayList<IndexesPrototype>();
			int size = stream.readInt();
			for(int i = 0; i < size; i++) {
				// Each element is inserted before its data is read. The selection is restored
				// afterwards from the stored position.
				IndexesPrototype indexes = getNewPrototype();
				add(i, indexes);
				indexes.load(stream);
			}
			setPrototypeСur(stream.readInt());
			stream.readInt();
			stream.readInt();
			stream.readInt();
			stream.readInt();
			stream.readInt();
			//Проверка
			if(stream.readInt() != 566878) {
				throw new IOException("Loading data error.");
			}
			Manage.getInstace().log(" load " + toString());
		} catch (IOException e) {
			Manage.getInstace().logException(e);
		}
	}

	final boolean loadUpdate() {
		boolean updateOk = true;
		for(IndexesPrototype indexes : list) {
			if(!indexes.loadUpdate()) {
				updateOk = false;
			}
		}
		return updateOk;
	}

	/**
	 * Codes 15 and 16 write list-wide offsets, the first or last index of each prototype. Counts 3
	 * and 2 give 0, 3 for code 15 and 2, 4 for code 16. Other codes go to each prototype, and
	 * false from one stops the loop.
	 */
	public void portUpload(DataOutputStream stream, int indx, int shift, byte pack) throws IOException {
		int offset = 0;
		for(IndexesPrototype prototype : list) {
			switch(shift) {
			case 15://Номер первого порта
				Upload.getInstance().write(stream, offset, pack);
				offset += prototype.getIndexesCount();
				break;
			case 16://Последний порт
				offset += prototype.getIndexesCount();
				Upload.getInstance().write(stream, offset-1, pack);
				break;
			default:
				if(!prototype.portUpload(stream, indx, shift, pack)) {
					return;
				}
			}
		}
	}

	public void updatePosition() {
		if(getPrototypeСur() == null) return;
		getPrototypeСur().refreshIcon();
		Director.getInstance().usedVerifay(getPrototypeСur());
	}

	public void updateProject() {
	}

	final void clean() {
		list.clear();
	}

	/**  Возвращает текущий прототип
	 * @return текущий прототип */
	public IndexesPrototype getPrototypeСur() {
		return prototype_cur;
	}

	/** Возвращает ссилку, массива прототипов, на заданный индекс
	 * */
	public IndexesPrototype getPrototype(final int index) {
		IndexesPrototype
			prototype = null;
		// Gives null for -1, an empty list or a position past the end.
		if(list.size() != 0 && (list.size() > index && index != -1)) {
			prototype = list.get(index);
		}
		return prototype;
	}

	/** Возвращает позицию текущей ссилки
	 * */
	public final int getPosPrototypeСur() {
		return getPosition(prototype_cur);
	}

	/** Выбрать ссылку
	 * @param prototype ссылка */
	public final void setPrototypeСur(final IndexesPrototype prototype) {
		setCur(prototype);
	}

	/** Выбрать прототип по номеру
	 * @param index - индекс */
	public final void setPrototypeСur(final int index) {
		setCur(getPrototype(index));
	}

	/**
	 * @param prototype
	 */
	public final void setCur(final IndexesPrototype prototype) {
		prototype_cur = prototype;
		// updatePosition is skipped while global_block is set.
		if(!Manage.getInstace().global_block) updatePosition();
	}

	public final int getPosition(final IndexesPrototype prototype) {
		// Null maps to 0, while an element not in the list maps to -1.
		if(prototype == null) return 0;
		return list.indexOf(prototype);
	}

	/** Возвращает ссилку на коллекцию
	 * @return ссылка на коллекцию
	 * */
	public final CopyOnWriteArrayList<IndexesPrototype> getList() { return list; }

	/** Проверка, ссылается ли какой-либо элемент на прототип
	 */
	public final boolean usedVerifay(IndexesPrototype prototype) {
		for(IndexesPrototype o : list) {
			String buff = o.haveLinks(prototype);
			if(buff.length() > 0) return true;
		}
		return false;
	}

	/** Проврка на принадлежность к той же сэмпле
	 * данного типа для верификации
	 */
	public final void usedVerifay() {
		for(IndexesPrototype o : list) {
			director.haveLinks(o);
		}
	}

	/** Строит дерево зависимости
	 */
	String haveLinks(IndexesPrototype prototype) {
		// Empty unless the prototype's type is in INTERNAL_PROTOTYPES. Each match adds the type
		// name of the first element, the position and the link text. Output stops with "..." once
		// past 100 characters.
		StringBuilder sb = new StringBuilder();
		boolean internal = false;
		for(int i = 0; i < INTERNAL_PROTOTYPES.length; i++)
			if(INTERNAL_PROTOTYPES[i] == prototype.getType()) {
				internal = true;
				break;
			}
		//тип не пренадлежит
		if(!internal) return sb.toString();
		for(IndexesPrototype prot : list) {
			String str = prot.haveLinks(prototype);
			if(str.length() > 0) {
				sb.append( Manage.O_NAME_LIST[getPrototype(0).getType()] + " " + getPosition(prot) + str);
			}
			if(sb.length() > 100) {
				sb.append("...");
				break;
			}
		}
		return sb.toString();
	}

	public final int getCount() { return list.size(); }

	/** Возвращает индекс выбранный по счету
	 * (useins getPrototypeIndexCur())
	 * @return индекс
	 * */
	public final Index getIndexCur() {
		if(getPrototypeСur() == null) return null;
		return getPrototypeСur().getIndex(getPrototypeIndexCur());
	}

	/** Возвращает индекс по значению
	 * @param index индекс
	 * */
	public final Index getIndex(final int index) {
		if(getPrototypeСur() == null) return null;
		return getPrototypeСur().getIndex(index);
	}

	/** Возвращает индекс выбранный по счету прототипа
	 * @return номер индекса выбранный в прототипе
	 * */
	public final int getPrototypeIndexCur() {
		if(getPrototypeСur() == null) return 0;
		return prototype_cur.getIndexCur();
	}

	/** Задает выбранный по счету индекс прототипа
	 * @param index_cur индекс
	 * */
	public final void setPrototypeIndexCur(final int index_cur) {
		if(prototype_cur == null) return;
		prototype_cur.setIndexCur(index_cur);
	}

	/** Возвоащает размер массива индексов выбранного прототипа
	 * @return размер массива индексов
	 * */
	public final int getIndexesCount() {
		if(prototype_cur == null) return 0;
		return prototype_cur.getIndexesCount();
	}

	/** Возвоащает размер массива всех индексов индексов
	 * @return размер массива индексов
	 * */
	public final int getIndexesCountAll() {
		int c = 0;
		for(IndexesPrototype prototype : list) {
			c += prototype.getIndexesCount();
		}
		return c;
	}

	/** Возвращает строку констант
	 * @param index
	 * */
	public final String getConstant(final int index) {
		return getPrototype(index).getConstant();
	}

	/** Задает строку констант
	 * @param index
	 * */
	public final void setConstant(final int index, final String name) {
		getPrototype(index).setConstant(name);
	}

	public final ArrayList<String> getNameList() {
		ArrayList<String> list = new ArrayList<String>(this.list.size());
		int i = 0;
		for(IndexesPrototype prototype : this.list) {
			list.add(""+ i + " " + prototype.getNameInList() + " " + prototype.getConstant());
			i++;
		}
		return list;
	}

	public final String[] getListIDTypeModelString() { return list_id_model; }

	/**
	 * <p>Выбрать значение в комбобоксе по значению типа
	 * @param type числовое значение типа
	 */
	public final void setListIDType(final int type) {
		try {
			// No break, so if a type repeats the last match is selected.
			for(int i = 0; i < INTERNAL_PROTOTYPES.length; i++)
				if(INTERNAL_PROTOTYPES[i] == type) {
					frameListID.setComboType(i);
				}
		} catch(Exception e) {
			Manage.getInstace().logException(e);
		}
	}

	public final int getListIDPrototype(final int ttype) {
		return INTERNAL_PROTOTYPES[ttype];
	}

	public String[] getLayersModelString() { return O_LAYERS_NAME_LIST; };

	/** Устанавливает ссылку на JFrame
	 * @param jframe
	 * */
	public final void setJFrame(final JFrameImage jframe) { this.jframe = jframe; settings(); };

	/** Возвращает ссылку на JFrame
	 * @return ссылка на JFrame
	 * */
	public final JFrameImage getJFrame() { return jframe; }

	/** Чистить*/
	public final void clear() {
		for(IndexesPrototype prototype : list) prototype.clear();
		list.clear();
	}

	/** Возвращает тип принадлеж. класса*/
	public final int getType() { return getNewPrototype().getType(); }

	/** Возвращает новый элемент массива */
	protected abstract IndexesPrototype getNewPrototype();

	@Override
	public String toString() {
		return Manage.O_NAME_LIST[getNewPrototype().getType()] + ", size:" + list.size();
	}

	public final int getIndexesCount(final int indx) {
		if(indx == -1 || list.size() == 0) return 0;
		return getPrototype(indx).getIndexesCount();
	}

	public final ArrayList<Index> getIndexes(final int indx) {
		if(list.size() == 0 || indx == -1) return new ArrayList<Index>();
		return list.get(indx).getIndexes();
	}

	/**
	 * Returns the value read back through getParam__, which for alias groups is the first field.
	 */
	public final int set(final int code_id, final int indx, final int value) {
		IndexesPrototype prototype = list.get(indx);
		prototype.setParam__(code_id, value);
		return prototype.getParam__(code_id);
	}

	public final int get(final int code_id, final int indx) {
		if(indx == -1 || indx >= list.size()) return 0;
		IndexesPrototype prototype = list.get(indx);
		return prototype.getParam__(code_id);
	}

	public final void addNew() { list.add(getNewPrototype()); }

	public final void reset__(int size) {
		// Rebuilds only when the size differs, so the loader's later params keep the list.
		if(list.size() != size) {
			list.clear();
			for(int i = 0; i < size; i++) {
				list.add(getNewPrototype());
			}
		}
	}

	/*Прикрепляет массив к прототипу*/
	public final void resetIndex__() {
		if(list.size() <= 0) return;
		for(IndexesPrototype prototype : list) {
			if(prototype.getIndexesCount() == 0) {//если не имеют массивов
				// A prototype without children gets I_E - I_S + 1 of them, e.g. I_S 4 and I_E 6
				// give three.
				for(int i = 0; i < (prototype.I_E-prototype.I_S+1); i++) prototype.add__(new IndexesPrototype());
			}
		}
	}

	final int getIndex__(int param, int index) {
		IndexesPrototype prototype = getPrototypeOfIndex__(index);
		if(prototype == null) return 0;
		return prototype.getIndexParam__(index, param);
	}

	public final int setIndex__(int param, int index, int value) {
		IndexesPrototype prototype = getPrototypeOfIndex__(index);
		if(prototype == null) return 0;
		prototype.setIndexParam__(index, param, value);
		return prototype.getIndexParam__(index, param);
	}

	/**
	 * The first prototype whose I_S..I_E range holds indx wins, so with overlapping ranges the
	 * earlier one is used.
	 */
	final IndexesPrototype getPrototypeOfIndex__(final int indx) {
		for(IndexesPrototype prototype : list) {
			if(prototype.isMayIndex__(indx))
				return prototype;
		}
		return null;
	}

}

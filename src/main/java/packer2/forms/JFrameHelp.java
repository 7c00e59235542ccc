/*
 * Separate window that shows a fixed help text in a scrolling text area. The constructor only
 * builds and packs the layout; setText shows the window and puts the text in place.
 */
package packer2.forms;

import javax.swing.GroupLayout;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public final class JFrameHelp extends JFrame {

    public JFrameHelp(){
        initComponents();
    }
    
   /**
    * Shows the window and then fills the area. txt is set by its field initializer during
    * construction, so it is ready on every call, and each call replaces any edits made in the
    * area.
    */
   public final void setText() {
       this.setVisible(true);
       jTextArea1.setText(txt);
   }
   
    /**
     * Created in the field initializer, which runs before the constructor body calls
     * initComponents, so the scroll pane exists when it gets its viewport.
     */
    private JScrollPane jScrollPane1 = new JScrollPane();
    private JTextArea jTextArea1;

    private void initComponents() {
        jTextArea1 = new JTextArea();
        jTextArea1.setColumns(20);
        jTextArea1.setRows(5);
        jScrollPane1.setViewportView(jTextArea1);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The scroll pane fills the window at a preferred 400 by 300 pixels.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
        );

        pack();
    }

    
    /**
     * Help text in Russian that lists the mouse and key commands of the image area.
     */
    private String txt="Краткое описание программы Packer\n" +
            "\n" +
            "Команды управления в области Имейджа(только для Карт):\n" +
            "Клик левой кнопки мыши - активация(выбор) Имейджа;\n" +
            "Клик правой кнопки мыши - вызов контекстного меню;\n" +
            "Клик и удерживание левой кнопки мыши - выделение области имейджа для удаления и копирования \n" +
            "V - копирование выделенной области\n" +
            "Del - удаление выделенной области или текущей клетки\n" +
            "G - захват кода элемента на текущей клетке\n" +
            "Shift + Клик и удерживание левой кнопки мыши - перемещения всей группы индексных элементов;\n" +
            "Control + Клик и удерживание левой кнопки мыши - перемещение осей координат имейджа;\n" +
            "";

}

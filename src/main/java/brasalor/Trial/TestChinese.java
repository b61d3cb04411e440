/*
 * Computes the longest common subsequence of two strings typed into a Swing window and shows its
 * length and one such subsequence in a modal dialog. All state is static and shared: calculateLCS
 * copies the two text fields into char arrays and sets len and length, LCS fills the length table
 * c and the direction table b, and print walks b back from c[len][length] to build result. The
 * calculate button runs these three steps in that order, because each step reads what the one
 * before it wrote. The reset button only clears the two text fields.
 */
package brasalor.Trial;

import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TestChinese{
    public static JFrame frame=new JFrame("最长公共子串");
    public static JLabel label=new JLabel("  原字符串：");//创建第一个标签
    public static JLabel Label=new JLabel("目标字符串：");//创建第二个标签
    public static JTextField text=new JTextField(20);//创建第一个文本框
    public static JTextField Text=new JTextField(20);//创建第二个文本框
    public static JButton calculate=new JButton("计算");//创建“计算”按钮
    public static JButton reset=new JButton("重置");//创建“重置”按钮
   
    /**
     * Both tables are indexed from 0 through len and length, so each input string must have fewer
     * than N characters.
     */
    static int N=1005;
    static String result;
    static int len;
    static int length;
    static char[] str=new char[N];//第一个字符串
    static char[] Str=new char[N];//第二个字符串
    /**
     * c[i][j] holds the subsequence length for the first i chars of str and the first j chars of
     * Str; b records how that cell was reached: 1 diagonal match, 2 from the left, 3 from above.
     */
    static int[][] c=new int[N][N];//用于存放子字符串的长度
    static int[][] b=new int[N][N];//用于存放子字符串的标记位
    
    public static void main(String[] args) {
        System.setProperty("file.encoding","UTF-8");
    	new TestChinese();//程序入口，创建主程序窗口实例化
    }
    
    public TestChinese(){
    	frame.setSize(400, 200);//设置主程序窗口的大小
    	frame.setFont(new Font("UTF-8", Font.PLAIN, 12));//设置主程序窗口字体
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);//设置主程序窗口关闭时退出程序
    	initFrame();//初始化窗口组件
    	frame.setLocationRelativeTo(null);//设置主程序窗口显示在屏幕正中
    	frame.setVisible(true);//设置主程序窗口可见
    }
    
    public void initFrame(){//初始化窗体组件
    	JPanel panel=new JPanel(new FlowLayout(FlowLayout.CENTER));//声明一个panel
    	text.setToolTipText("请输入原字符串（大小写敏感，支持中文）");//文本框提示内容
    	panel.add(label);//在panel中加入第一个标签
    	panel.add(text);//在panel中加入第一个文本框
    	
    	JPanel Panel=new JPanel(new FlowLayout(FlowLayout.CENTER));//层叠panel
    	Text.setToolTipText("请输入目标字符串（大小写敏感，支持中文）");//文本框提示内容
    	Panel.add(Label);//在Panel中加入第二个标签
    	Panel.add(Text);//在Panel中加入第二个文本框
    	
    	JPanel panels=new JPanel(new FlowLayout(FlowLayout.CENTER));//声明一个panel
    	panels.add(calculate);//在panel中加入计算按钮
    	panels.add(reset);//在panel中加入重置按钮
    	
		Box vBox = Box.createVerticalBox();//声明一个盒子容器，里面的组件，按照Y轴，居中排列
		vBox.add(panel);
		vBox.add(Panel);
		vBox.add(panels);
		frame.setContentPane(vBox);
		
    	calculate.addActionListener(new ActionListener() {  
    		public void actionPerformed(ActionEvent e) {
    			calculateLCS();
    			// print reads the tables that calculateLCS has just filled, and result is
    			// HTML-escaped below because the label renders html.
    			print(len,length);
    			//新建一个标签,用于在对话框中显示信息
    			JLabel label =new JLabel();     
     
    			//新建一个对话框,并将此对话框设置为模式对话框
    			JDialog dialog =new JDialog();
    			
    			//为了能使用当中显示html文本内容
    			label.setText("<html>最长公共子序列的长度为："+c[len][length]+"<br>最长公共子序列是："+result.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")+"</html>");   //设置要显示的文本
    			dialog.getContentPane().add(label);    //给对话框设置标签
    			label.setVerticalAlignment(JLabel.CENTER);
    			label.setHorizontalAlignment(JLabel.CENTER);
    			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    			dialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);    //设置对话框模式
    			dialog.setSize(200, 200);
    			dialog.setLocationRelativeTo(null);//也可为setLocation(x,y)
    			// APPLICATION_MODAL makes setVisible block here until the dialog is closed.
    			dialog.setVisible(true);    //显示对话框
    		}
    	});
    	reset.addActionListener(new ActionListener() {  
     
    		public void actionPerformed(ActionEvent e) {
    			text.setText("");
    			Text.setText("");
    		}
    	});
    }
    
    private void calculateLCS(){//计算最长公共子序列
		String string = text.getText();//获取第一个字符串
		String String1 = Text.getText();//获取第二个字符串
		// Characters left in the arrays from a longer earlier input are never read, because every
		// loop is bounded by len or length.
		len = string.length();//获取第一个字符串的长度
		for (int i = 0; i < len; i++) {//将字符串中的字符放到一个字符数组中
			str[i] = string.charAt(i);
		}
		length = String1.length();//获取第二个字符串的长度
		for (int i = 0; i < length; i++) {//将字符串中的字符放到一个字符数组中
			Str[i] = String1.charAt(i);
		}
		// Only row 0 and column 0 are zeroed; LCS overwrites every other cell in range before
		// reading it, so values from a previous run cannot leak in.
		for (int i = 0; i <= len; i++) {//初始化c[i][0]
			c[i][0] = 0;
		}
		for (int i = 0; i <= length; i++) {//初始化c[0][j]
			c[0][i] = 0;
		}
		LCS();//调用最大公共子序列算法函数
    }
    
    static void LCS(){//最大公共子序列算法函数
    	// Row-major order ensures the left, upper and diagonal neighbours are final; for "ABC" and
    	// "AC", c[3][2] becomes 2 through the diagonal from c[2][1]=1.
    	for (int i = 1; i <= len; i++) {
            for (int j = 1; j <= length; j++) {
                if (str[i - 1] == Str[j - 1]) {
                    c[i][j] = c[i - 1][j - 1] + 1;
                    b[i][j] = 1;
                } else if (c[i][j - 1] >= c[i - 1][j]) {
                    // On a tie the left neighbour wins, so b=2 sends the traceback towards j-1.
                    c[i][j] = c[i][j - 1];
                    b[i][j] = 2;
                } else {
                    c[i][j] = c[i - 1][j];
                    b[i][j] = 3;
                }
            }
        }
    }
    
    /**
     * Each call clears result before recursing, so the deepest call starts empty and matched chars
     * are appended while unwinding in forward order; for "ABC"/"AC": print(3,2)→(2,1)→(1,1)→(0,0),
     * then 'A', then 'C', giving "AC".
     */
    static void print(int i,int j){
    	result="";
        if (i == 0 || j == 0) 
        {
        	return;
        }
        if (b[i][j] == 1) {
        	print(i - 1, j - 1);
        	char c=str[i-1];
        	result+=c;
        } else if (b[i][j] == 2) {
        	   print(i, j - 1);  	
        } else{   	    		   
        	   print(i - 1, j);    	
        }
    }
}

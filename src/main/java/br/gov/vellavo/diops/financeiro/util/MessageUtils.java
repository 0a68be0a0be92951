package br.gov.vellavo.diops.financeiro.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Responsável por recuperar as mensagens do sistema, as quais estão sendo recuperadas a partir 
 * das mensagens armazenadas em um arquivo de nome {@code messages.properties} 
 * a partir do {@code ResourceBundle}.
 * 
 *
 */
public class MessageUtils {

	/**
	 * Método responsável por recuperar a mensagem de erro correspondente a chave (prefixada com {@code erro.})
	 * dentro do arquivo {@code messages.properties}
	 * 
	 * @param chave chave que descreve a mensagem requerida
	 * @param args Parâmetros utilizados pelo MessageFormat.format
	 * @return {@code String} com a mensagem formatada
	 */
	public static String getErro(String chave, Object... args) {
		// For example, getErro("xsd.not.found") reads the key "erro.xsd.not.found".
		chave = "erro." + chave;
		return getString(chave, args);
	}
	
	/**
	 * Método responsável por recuperar a mensagem informativa correspondente a chave (prefixada com {@code info.})
	 * dentro do arquivo {@code messages.properties}
	 * 
	 * @param chave chave que descreve a mensagem requerida
	 * @param args Parâmetros utilizados pelo MessageFormat.format
	 * @return {@code String} com a mensagem formatada
	 */
	public static String getInfo(String chave, Object... args) {
		chave = "info." + chave;
		return getString(chave, args);
	}
	
	/**
	 * Método responsável por recuperar o texto de interface correspondente a chave (prefixada com {@code gui.})
	 * dentro do arquivo {@code messages.properties}
	 * 
	 * @param chave chave que descreve a mensagem requerida
	 * @param args Parâmetros utilizados pelo MessageFormat.format
	 * @return {@code String} com a mensagem formatada
	 */
	public static String getGui(String chave, Object... args) {
		chave = "gui." + chave;
		return getString(chave, args);
	}
	
	private static String getString(String chave, Object... args) {
		// The bundle is looked up on every call. A missing key throws MissingResourceException.
		ResourceBundle rb = ResourceBundle.getBundle("resources.messages");
		// A call with no arguments passes an empty array, not null. MessageFormat runs only when
		// arguments are given, so a text such as "d'água" keeps its apostrophe.
		if (args != null && args.length > 0) {
			return MessageFormat.format(rb.getString(chave), args);
		}
		return rb.getString(chave);
	}
}

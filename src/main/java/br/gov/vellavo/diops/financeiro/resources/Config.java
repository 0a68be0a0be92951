/*
 * Loads resources/config.properties from the classpath once, in the static initializer that runs
 * when the class is first used, and then serves its values by key. The loaded properties are
 * shared by every caller and are only read after loading.
 */
package br.gov.vellavo.diops.financeiro.resources;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Responsável por recuperar as configurações do aplicativo, armazenadas no arquivo 
 * {@code resources/config.properties} do classpath.
 *
 */
public class Config {

	private static final Properties config = new Properties();

	static {
		try (InputStream entrada = Config.class.getResourceAsStream("/resources/config.properties")) {
			config.load(entrada);
		} catch (IOException e) {
			// The checked exception is wrapped because a static initializer cannot throw a checked
			// one, so a read failure leaves the class failing to initialize.
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Método responsável por recuperar o valor correspondente a chave dentro do arquivo {@code config.properties}
	 * 
	 * @param chave chave da configuração, ver {@link ConfigKey}
	 * @return {@code String} com o valor configurado, ou <b>null</b> se a chave não existir
	 */
	public static String getMensagemFromConfig(String chave) {
		return config.getProperty(chave);
	}

}
